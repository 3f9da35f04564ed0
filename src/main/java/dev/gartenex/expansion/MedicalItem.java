/*
 * Consumable item that either applies regeneration or removes the effect f_19614_, depending on
 * the regeneration flag. m_7203_ starts the use, whose length comes from Settings. m_5922_ then
 * applies the result on the server side and takes one item, and AdrenalineAnimation supplies the
 * client animation.
 */
package dev.gartenex.expansion;

import dev.gartenex.client.AdrenalineAnimation;
import dev.gartenex.settings.Settings;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class MedicalItem extends Item {
    public final boolean regeneration;
    public MedicalItem(boolean regeneration) { super(new Properties().m_41487_(8)); this.regeneration = regeneration; }

    @Override public int m_8105_(ItemStack stack) {
        // The key is "medical regeneration usetime" or "medical antidote usetime"; unlike the
        // duration lookup, it passes no level.
        return Settings.ticks("medical " + (regeneration ? "regeneration" : "antidote") + " usetime");
    }
    @Override public UseAnim m_6164_(ItemStack stack) { return UseAnim.CUSTOM; }
    @Override public void initializeClient(Consumer<IClientItemExtensions> consumer) { consumer.accept(new AdrenalineAnimation()); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Starts the use and returns m_19096_ with the held stack; nothing is applied here.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity target) {
        if (!level.f_46443_) {
            // Regeneration lasts the configured "duration regeneration" ticks at amplifier 1.
            if (regeneration) target.m_7292_(new MobEffectInstance(MobEffects.f_19605_, Settings.ticks(level, "duration regeneration"), 1));
            else target.m_21195_(MobEffects.f_19614_);
            level.m_5594_(null, target.m_20183_(), SoundEvents.f_12490_.m_203334_(), SoundSource.PLAYERS, 0.15F, 1.5F);
            // One item is taken unless the target is a player with f_35937_ set; non-player
            // targets always use one up.
            if (!(target instanceof Player player) || !player.m_150110_().f_35937_) stack.m_41774_(1);
        }
        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // The tooltip key follows the same regeneration/antidote split as the use time.
        tooltip.add(Component.m_237115_("tooltip.gartenex." + (regeneration ? "regeneration" : "antidote")));
    }
}
