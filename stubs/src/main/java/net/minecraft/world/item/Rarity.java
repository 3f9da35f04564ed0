// Stand-in for Minecraft 1.20.1's Rarity: only what the mod calls; not the real game.
package net.minecraft.world.item;

public enum Rarity {
    COMMON
}
