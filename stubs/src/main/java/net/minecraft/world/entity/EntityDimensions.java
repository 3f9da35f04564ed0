// Stand-in for Minecraft 1.20.1's EntityDimensions: only what the mod calls; not the real game.
package net.minecraft.world.entity;

public class EntityDimensions {
    public final float width;
    public final float height;
    public final boolean fixed;

    public EntityDimensions(float width, float height, boolean fixed) { this.width = width; this.height = height; this.fixed = fixed; }

    public static EntityDimensions scalable(float width, float height) { return new EntityDimensions(width, height, false); }
}
