// Stand-in for Minecraft 1.20.1's ArmorMaterials: only what the mod calls; not the real game.
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.crafting.Ingredient;

public enum ArmorMaterials implements ArmorMaterial {
    LEATHER("leather", 5, new int[]{1, 2, 3, 1}, 15, 0.0F, 0.0F);

    private final String name;
    private final int durabilityMultiplier;
    private final int[] defense;
    private final int enchantmentValue;
    private final float toughness;
    private final float knockbackResistance;

    ArmorMaterials(String name, int durabilityMultiplier, int[] defense, int enchantmentValue, float toughness, float knockbackResistance) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.defense = defense;
        this.enchantmentValue = enchantmentValue;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
    }

    private static int baseDurability(ArmorItem.Type type) {
        return switch (type) { case HELMET -> 11; case CHESTPLATE -> 16; case LEGGINGS -> 15; case BOOTS -> 13; };
    }

    @Override public int m_266425_(ArmorItem.Type type) { return baseDurability(type) * durabilityMultiplier; }
    @Override public int m_7366_(ArmorItem.Type type) {
        return switch (type) { case BOOTS -> defense[0]; case LEGGINGS -> defense[1]; case CHESTPLATE -> defense[2]; case HELMET -> defense[3]; };
    }
    @Override public int m_6646_() { return enchantmentValue; }
    /**
     * Null in this stub; the game gives leather its own equip sound.
     */
    @Override public SoundEvent m_7344_() { return null; }
    /**
     * This stub returns one fixed ingredient, where the game repairs leather armor with leather.
     */
    @Override public Ingredient m_6230_() { return Ingredient.f_43901_; }
    @Override public String m_6082_() { return name; }
    @Override public float m_6651_() { return toughness; }
    @Override public float m_6649_() { return knockbackResistance; }
}
