// Stand-in for Minecraft 1.20.1's ClickAction: only what the mod calls; not the real game.
package net.minecraft.world.inventory;

public enum ClickAction {
    SECONDARY
}
