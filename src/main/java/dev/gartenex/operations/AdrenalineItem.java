/*
 * Defines a consumable that the player holds to use, playing a custom client animation. When use
 * finishes on the server, it applies a mob effect at amplifier 1 for a duration taken from
 * settings, plays a sound and removes one item, unless the user is a player whose abilities flag
 * f_35937_ is set.
 */
package dev.gartenex.operations;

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

public final class AdrenalineItem extends Item {
    public AdrenalineItem() {
        super(new Item.Properties().m_41487_(8));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // The use time is read from settings on every call; this overload takes no level because
        // none is passed in here.
        return Settings.ticks("medical adrenaline usetime");
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.CUSTOM;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Supplies the client-side animation that the CUSTOM use animation depends on.
        consumer.accept(new AdrenalineAnimation());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Starts using the item. The finish step runs only once the use time has passed, and the
        // consume result keeps the held stack as it is.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // The effect, the sound and the stack change happen only on the server; on the client the
        // stack is returned unchanged.
        if (!level.f_46443_) {
            entity.m_7292_(new MobEffectInstance(
                    MobEffects.f_19596_,
                    Settings.ticks(level, "duration adrenaline"), 1));
            level.m_5594_(null, entity.m_20183_(), SoundEvents.f_12490_.m_203334_(), SoundSource.PLAYERS,
                    0.15f, 1.5f);
            // Non-player entities always use up one item; a player skips this when the abilities
            // flag is set.
            if (!(entity instanceof Player player) || !player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }
        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237115_("tooltip.gartenex.adrenaline"));
    }
}
