/*
 * Sword item for two throwing weapons, a knife and a spear, chosen by the spear flag, which sets
 * stats, animation, throw speed and cooldown. Knives are thrown on use; spears are held and thrown
 * on release. Poison charges stored on the stack by the vial are spent on melee hits and, through
 * ThrownWeapon, on thrown hits.
 */
package dev.gartenex.expansion;

import dev.gartenex.settings.CombatRules;
import dev.gartenex.settings.Settings;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public final class ThrowingWeaponItem extends SwordItem {
    public final boolean spear;
    public ThrowingWeaponItem(boolean spear) {
        super(Tiers.IRON, spear ? 3 : 1, spear ? -2.5f : -1.6f, new Properties().m_41503_(spear ? 350 : 160));
        this.spear = spear;
    }

    @Override
    public int m_8105_(ItemStack stack) { return 72000; }
    @Override public UseAnim m_6164_(ItemStack stack) { return spear ? UseAnim.SPEAR : UseAnim.NONE; }

    /** Spends one poison charge of the weapon on the target. */
    public static void poison(ItemStack stack, LivingEntity target) {
        // Charges of zero or less do nothing. The amplifier is the strength setting minus one, so
        // strength 1 gives the base level.
        int charges = stack.m_41784_().m_128451_("PoisonCharges");
        if (charges <= 0) return;
        target.m_7292_(new MobEffectInstance(MobEffects.f_19614_,
                Settings.ticks(target.m_9236_(), "poison duration"),
                Settings.integer(target.m_9236_(), "poison strength") - 1));
        stack.m_41784_().m_128405_("PoisonCharges", charges - 1);
    }

    @Override public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Poison needs CombatRules to allow the hit; the normal sword handling runs either way.
        if (CombatRules.canHit(attacker, target)) poison(stack, target);
        return super.m_7579_(stack, target, attacker);
    }

    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Spears start charging instead; the throw happens in the release handler.
        if (spear) { player.m_6672_(hand); return InteractionResultHolder.m_19096_(stack); }
        if (!level.f_46443_) throwNow(level, player, stack);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int left) {
        // Use duration minus time left is how long it was held: releasing with 71995 left is 5
        // ticks, too short to throw.
        if (!level.f_46443_ && entity instanceof Player player && m_8105_(stack) - left >= 8)
            throwNow(level, player, stack);
    }

    public void throwNow(Level level, Player player, ItemStack stack) {
        // The projectile takes a one-item copy, poison charges included, before the held stack
        // shrinks.
        ThrownWeapon thrown = new ThrownWeapon(level, player, stack, spear);
        thrown.m_37251_(player, player.m_146909_(), player.m_146908_(), 0, spear ? 1.9f : 2.5f, 0.4f);
        level.m_7967_(thrown);
        // A null player plays the sound for everyone nearby, including the thrower.
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12520_, SoundSource.PLAYERS,
                .65f, spear ? 1f : 1.4f);
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        // The cooldown applies to this item, with the length from the setting named for the kind.
        player.m_36335_().m_41524_(this, Settings.ticks(level, "cooldown " + (spear ? "spear" : "throwingknife")));
    }

    @Override public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237115_("tooltip.gartenex." + (spear ? "spear" : "throwing_knife")));
        int charges = stack.m_41784_().m_128451_("PoisonCharges");
        if (charges > 0) lines.add(Component.m_237110_("tooltip.gartenex.poison_charges", charges));
    }
}
