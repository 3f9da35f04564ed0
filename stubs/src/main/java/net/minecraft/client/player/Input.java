// Stand-in for Minecraft 1.20.1's Input: only what the mod calls; not the real game.
package net.minecraft.client.player;

public class Input {
    public float f_108566_;
    public float f_108567_;
    public boolean f_108568_;
    public boolean f_108569_;
    public boolean f_108570_;
    public boolean f_108571_;
    public boolean f_108572_;
    public boolean f_108573_;

    /** Turns the held direction flags into impulses; sneaking scales them down. */
    public void tick(boolean slow, float slowFactor) {
        f_108567_ = f_108568_ == f_108569_ ? 0.0F : f_108568_ ? 1.0F : -1.0F;
        f_108566_ = f_108570_ == f_108571_ ? 0.0F : f_108570_ ? 1.0F : -1.0F;
        if (slow) { f_108566_ *= slowFactor; f_108567_ *= slowFactor; }
    }
}
