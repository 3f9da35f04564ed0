/*
 * Keeps the goggle effect on server players while the goggles in their head slot are enabled,
 * drains the goggles once per tick, and removes the effect when they stop. The persistent-data
 * flag "TcNvgEffect" marks an effect this code granted, and ours() checks its shape as well, so an
 * effect from another source is not removed. Logging out and changing dimension both clear the
 * effect and the SensorSignals state for that player's UUID. A server stop resets SensorSignals
 * entirely.
 */
package dev.gartenex.electronics;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ElectronicEvents {
    // Whether the effect matches the shape of the one the goggles apply
    private static boolean ours(MobEffectInstance effect) {
        return effect != null
            && effect.m_19564_() == 0
            && effect.m_19571_()
            && !effect.m_19572_()
            && !effect.m_19575_()
            && effect.m_19557_() <= 220;
    }

    public static void clearVision(Player player) {
        // The effect is removed only when the flag is set and the shape matches. The flag is
        // cleared in every case, so a stale flag can never claim a later effect from elsewhere.
        if (player.getPersistentData().m_128471_("TcNvgEffect")
            && ours(player.m_21124_(MobEffects.f_19611_))) player.m_21195_(MobEffects.f_19611_);
        player.getPersistentData().m_128473_("TcNvgEffect");
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on a ServerPlayer does any work; client ticks and START phases return
        // at once.
        if (event.phase != TickEvent.Phase.END
            || !(event.player instanceof ServerPlayer player)) return;
        ItemStack goggles = player.m_6844_(EquipmentSlot.HEAD);
        if (!player.m_6084_() || player.m_5833_() || !NightVisionItem.enabled(goggles)) {
            clearVision(player);
            return;
        }
        // Draining happens before the second enabled check, so the tick that empties the goggles
        // also clears the effect on that same tick.
        NightVisionItem.drainTick(goggles);
        if (!NightVisionItem.enabled(goggles)) {
            clearVision(player);
            return;
        }
        var old = player.m_21124_(MobEffects.f_19611_);
        // An existing effect that is unflagged, or flagged but the wrong shape, belongs to another
        // source. The flag is dropped, that effect is kept, and nothing is applied until it is
        // gone.
        if (old != null
            && (!player.getPersistentData().m_128471_("TcNvgEffect")
                || !ours(old))) {
            player.getPersistentData().m_128473_("TcNvgEffect");
            return;
        }
        // The effect is renewed only when absent or when the checked value is 200 or less, not on
        // every tick. The new instance carries a 220-tick duration, which leaves a margin above
        // that threshold.
        if (old == null || old.m_19557_() <= 200) {
            player.m_7292_(new MobEffectInstance(
                MobEffects.f_19611_, 220, 0, true, false, false));
            player.getPersistentData().m_128379_("TcNvgEffect", true);
        }
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        clearVision(event.getEntity());
        SensorSignals.clear(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        clearVision(event.getEntity());
        SensorSignals.clear(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void shutdown(ServerStoppedEvent event) {
        SensorSignals.reset();
    }

    private ElectronicEvents() {}
}
