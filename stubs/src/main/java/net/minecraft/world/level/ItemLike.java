// Stand-in for Minecraft 1.20.1's ItemLike: only what the mod calls; not the real game.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    /** The item itself for items; blocks answer with their linked block item. */
    default Item m_5456_() { return this instanceof Item item ? item : null; }
}
