// Stand-in for Minecraft 1.20.1's ItemTransforms: only what the mod calls; not the real game.
package net.minecraft.client.renderer.block.model;

public class ItemTransforms {
    public static final ItemTransforms NO_TRANSFORMS = new ItemTransforms();
}
