// Stand-in for Minecraft 1.20.1's Tier (with Forge's tag hook): only what the mod calls; not the real game.
package net.minecraft.world.item;

import net.minecraft.world.item.crafting.Ingredient;

public interface Tier {
    int m_6609_();
    float m_6631_();
    Ingredient m_6282_();
}
