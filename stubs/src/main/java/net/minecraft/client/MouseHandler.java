// Stand-in for Minecraft 1.20.1's MouseHandler: only what the mod calls; not the real game.
package net.minecraft.client;

public class MouseHandler {
    private double xpos;
    private double ypos;

    public MouseHandler(Minecraft minecraft) {
    }

    public double m_91589_() { return xpos; }
    public double m_91594_() { return ypos; }
}
