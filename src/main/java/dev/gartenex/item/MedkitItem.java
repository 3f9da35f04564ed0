/*
 * Healing item that is held in use. m_7203_ starts use only when the player is hurt or has poison
 * that can be cleared. m_5929_ plays two timed sounds while the item is held. m_5922_ finishes by
 * healing, clearing poison, playing effects, setting the cooldown and consuming one item.
 * Duration, healing amount, poison clearing and cooldown all come from Settings keys, read on each
 * call.
 */
package dev.gartenex.item;

import dev.gartenex.client.MedkitClient;
import dev.gartenex.settings.Settings;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.Nullable;

public final class MedkitItem extends Item {
    public static final int USE_TICKS = 40;

    public MedkitItem() {
        super(new Item.Properties().m_41487_(8));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // Read anew on each call, so the sound marks in m_5929_ follow any change to "medical
        // firstaid usetime".
        return Settings.ticks("medical firstaid usetime");
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Use is needed if health (m_21223_) is below maximum (m_21233_), or if the clearpoison
        // flag is on and the player has effect f_19614_. Otherwise m_19100_ is returned and use
        // never starts.
        boolean needed = player.m_21223_() < player.m_21233_()
                || (Settings.flag(level, "medical firstaid clearpoison") && player.m_21023_(MobEffects.f_19614_));
        if (!needed) return InteractionResultHolder.m_19100_(stack);
        player.m_6672_(hand);
        // Played only where f_46443_ is false, so the start sound is not doubled.
        if (!level.f_46443_) level.m_5594_(null, player.m_20183_(), SoundEvents.f_11678_, SoundSource.PLAYERS, 0.75f, 0.9f);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(Level level, LivingEntity user, ItemStack stack, int remaining) {
        // Example: with a use time of 40, the marks fall at 27 and 14 ticks remaining, with pitch
        // 1.1 and then 1.3. If both marks round to the same tick (use time 2), only one sound
        // plays, at pitch 1.1.
        if (!level.f_46443_ && (remaining == Math.round(m_8105_(stack) * 0.675f)
                || remaining == Math.round(m_8105_(stack) * 0.35f))) {
            level.m_5594_(null, user.m_20183_(), SoundEvents.f_12642_, SoundSource.PLAYERS, 0.65f,
                    remaining == Math.round(m_8105_(stack) * 0.675f) ? 1.1f : 1.3f);
        }
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) {
        // All finishing effects run only when f_46443_ is false; on the other side the stack comes
        // back untouched.
        if (!level.f_46443_) {
            double amount = Settings.number(level, "medical firstaid healing");
            // A healing setting of exactly 0.0 means heal to full (m_21233_). Any other value is
            // cast to float and passed to m_5634_.
            if (amount == 0.0) user.m_21153_(user.m_21233_());
            else user.m_5634_((float) amount);
            if (Settings.flag(level, "medical firstaid clearpoison")) user.m_21195_(MobEffects.f_19614_);
            level.m_5594_(null, user.m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 0.32f, 1.6f);
            if (level instanceof ServerLevel server) {
                server.m_8767_(ParticleTypes.f_123750_, user.m_20185_(), user.m_20186_() + 1.0, user.m_20189_(), 4, 0.3, 0.3, 0.3, 0.02);
            }
            user.m_146850_(GameEvent.f_223697_);
            if (user instanceof Player player) {
                player.m_36246_(Stats.f_12982_.m_12902_(this));
                // The cooldown is applied on every finish. One item is taken unless the player's
                // m_150110_().f_35937_ is set, while non-player users always lose one.
                player.m_36335_().m_41524_(this, Settings.ticks(level, "cooldown medkit"));
                if (!player.m_150110_().f_35937_) stack.m_41774_(1);
            } else {
                stack.m_41774_(1);
            }
        }
        // The same stack is returned, already shrunk in place.
        return stack;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new MedkitClient());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag advanced) {
        lines.add(Component.m_237115_("tooltip.gartenex.medkit").m_130940_(ChatFormatting.GREEN));
        lines.add(Component.m_237115_("tooltip.gartenex.medkit_cancel").m_130940_(ChatFormatting.GRAY));
    }
}
