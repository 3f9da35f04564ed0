// Stand-in for Minecraft 1.20.1's UseAnim: only what the mod calls; not the real game.
package net.minecraft.world.item;

public enum UseAnim {
    NONE,
    BLOCK,
    BOW,
    SPEAR,
    SPYGLASS,
    TOOT_HORN,
    BRUSH,
    CUSTOM
}
