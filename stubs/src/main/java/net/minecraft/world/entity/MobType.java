// Stand-in for Minecraft 1.20.1's MobType: only what the mod calls; not the real game.
package net.minecraft.world.entity;

public class MobType {
    public static final MobType UNDEFINED = new MobType();
}
