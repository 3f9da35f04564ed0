// Stand-in for Minecraft 1.20.1's HumanoidArm: only what the mod calls; not the real game.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT;

    public HumanoidArm m_20828_() { return this == LEFT ? RIGHT : LEFT; }
}
