// Stand-in for Minecraft 1.20.1's ClickType: only what the mod calls; not the real game.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP,
    QUICK_MOVE,
    SWAP,
    CLONE,
    THROW,
    PICKUP_ALL
}
