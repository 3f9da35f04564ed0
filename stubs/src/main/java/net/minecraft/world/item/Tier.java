// Stand-in for Minecraft 1.20.1's Tier (with Forge's tag hook): only what the mod calls; not the real game.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

public interface Tier {
    int m_6609_();
    float m_6631_();
    Ingredient m_6282_();
}
