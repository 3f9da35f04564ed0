// Stand-in for Minecraft 1.20.1's DiggerItem: only what the mod calls; not the real game.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.LivingEntity;

public class DiggerItem extends TieredItem {
    private final float attackDamage;

    public DiggerItem(float damage, float speed, Tier tier, Properties properties) {
        super(tier, properties);
        this.attackDamage = damage + tier.m_6631_();
    }

    @Override public Map<Attribute, Double> getDefaultAttributeModifiers(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? Map.of(Attributes.ATTACK_DAMAGE, (double) attackDamage) : Map.of();
    }

    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.m_41622_(2, attacker, e -> e.m_21190_(InteractionHand.MAIN_HAND));
        return true;
    }
}
