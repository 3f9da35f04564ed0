// Stand-in for Minecraft 1.20.1's DiggerItem: only what the mod calls; not the real game.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;

public class DiggerItem extends TieredItem {
    public DiggerItem(float damage, float speed, Tier tier, Properties properties) {
        super(tier, damage, properties);
    }

    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.m_41622_(2, attacker, e -> e.m_21190_(InteractionHand.MAIN_HAND));
        return true;
    }
}
