/*
 * Helmet-slot armour on the leather material with 220 durability and a fixed texture path. The
 * static worn check reports whether an entity's head slot holds the registered goggles item.
 */
package dev.gartenex.support;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class GogglesItem extends ArmorItem
{
    public GogglesItem() {
        super(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties().m_41503_(220));
    }

    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        return "gartenex:textures/models/armor/goggles.png";
    }

    public static boolean worn(LivingEntity entity) {
        // Compares against the registered item, so other helmets never count.
        return entity.m_6844_(EquipmentSlot.HEAD).m_150930_(SupportContent.GOGGLES.get());
    }
}
