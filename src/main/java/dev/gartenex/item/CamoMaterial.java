/*
 * Record giving armor stats for a named camo material, where the reinforced flag raises every
 * numeric value. Texture and model names get the mod namespace, and the repair ingredient is
 * chosen from ModItems by the same flag.
 */
package dev.gartenex.item;

import dev.gartenex.ModItems;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public record CamoMaterial(String name, boolean reinforced) implements ArmorMaterial {
    @Override
    public int m_266425_(ArmorItem.Type type) {
        int base = switch (type) {
            case HELMET -> 11;
            case CHESTPLATE -> 16;
            case LEGGINGS -> 15;
            case BOOTS -> 13;
        };
        // Example: a chestplate gets 16 * 150 = 2400 when reinforced and 16 * 24 = 384 when
        // standard.
        return base * (reinforced ? 150 : 24);
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        return switch (type) {
            // A full set sums to 3 + 7 + 5 + 3 = 18 standard, or 4 + 9 + 7 + 4 = 24 reinforced.
            case HELMET, BOOTS -> (reinforced ? 4 : 3);
            case CHESTPLATE -> (reinforced ? 9 : 7);
            case LEGGINGS -> (reinforced ? 7 : 5);
        };
    }

    @Override
    public int m_6646_() {
        return reinforced ? 15 : 12;
    }

    @Override
    public SoundEvent m_7344_() {
        return SoundEvents.f_11679_;
    }

    @Override
    public Ingredient m_6230_() {
        // Reinforced pieces are repaired with REINFORCED_PLATE, standard ones with CAMO_FABRIC.
        return Ingredient.m_43929_(new ItemLike[]{(reinforced ? ModItems.REINFORCED_PLATE : ModItems.CAMO_FABRIC).get()});
    }

    @Override
    public String m_6082_() {
        // The name gets the mod namespace, e.g. "desert" becomes "gartenex:desert".
        return "gartenex:" + name;
    }

    @Override
    public float m_6651_() {
        return reinforced ? 4f : 1f;
    }

    @Override
    public float m_6649_() {
        return reinforced ? 0.15f : 0f;
    }
}
