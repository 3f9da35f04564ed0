// Stand-in for Minecraft 1.20.1's TieredItem: only what the mod calls; not the real game.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class TieredItem extends Item {
    private final Tier tier;
    private final float attackDamage;

    /** A weapon or tool of the tier; in the main hand it adds its damage plus the tier's bonus to attack damage. */
    public TieredItem(Tier tier, float damage, Properties properties) {
        super(properties.maxDamage == 0 ? properties.m_41503_(tier.m_6609_()) : properties);
        this.tier = tier;
        this.attackDamage = damage + tier.m_6631_();
    }

    @Override public boolean isValidRepairItem(ItemStack stack, ItemStack repair) { return tier.m_6282_().test(repair); }

    @Override public Map<Attribute, Double> getDefaultAttributeModifiers(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? Map.of(Attributes.ATTACK_DAMAGE, (double) attackDamage) : Map.of();
    }
}
