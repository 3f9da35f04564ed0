// Stand-in for Minecraft 1.20.1's Tiers: only what the mod calls; not the real game.
package net.minecraft.world.item;

import net.minecraft.world.item.crafting.Ingredient;

public enum Tiers implements Tier {
    /**
     * Only the iron tier exists here; the game's Tiers also has wood, stone, diamond, gold and
     * netherite.
     */
    IRON(2, 250, 6.0F, 2.0F, 14);

    private final int level;
    private final int uses;
    private final float speed;
    private final float damage;
    private final int enchantmentValue;

    Tiers(int level, int uses, float speed, float damage, int enchantmentValue) {
        this.level = level;
        this.uses = uses;
        this.speed = speed;
        this.damage = damage;
        this.enchantmentValue = enchantmentValue;
    }

    @Override public int m_6609_() { return uses; }
    @Override public float m_6631_() { return damage; }
    @Override public Ingredient m_6282_() { return Ingredient.m_43929_(Items.f_42416_); }
}
