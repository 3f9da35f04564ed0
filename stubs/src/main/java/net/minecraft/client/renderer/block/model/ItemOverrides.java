// Stand-in for Minecraft 1.20.1's ItemOverrides: only what the mod calls; not the real game.
package net.minecraft.client.renderer.block.model;

/** No override rules are loaded, so every stack keeps the model it was asked about. */
public class ItemOverrides {
    public static final ItemOverrides EMPTY = new ItemOverrides();
}
