/*
 * Caps incoming damage for living entities wearing a full reinforced camouflage set, and streams
 * radar data to players holding a radar. Both damage handlers run at the lowest priority on the
 * server only, skip non-positive amounts and the exempt damage tag, and use hasFullReinforcedSet
 * to decide whether to clamp to REINFORCED_DAMAGE_CAP. The player tick handler sends one
 * RadarPacket per tick to the holder. That packet carries the dimension id, the RadarSweep scan
 * result and whether the holder stands in a jammed spot. findTargets builds target lists from a
 * candidate list with jamming, range and distance rules.
 */
package dev.gartenex;

import dev.gartenex.expansion.RadarSweep;
import dev.gartenex.item.CamoArmorItem;
import dev.gartenex.network.RadarNetwork;
import dev.gartenex.network.RadarPacket;
import dev.gartenex.settings.Settings;
import dev.gartenex.support.SupportEvents;
import dev.gartenex.tactical.JammerNetwork;

import java.util.Comparator;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = GarteNex.MOD_ID)
public final class CommonEvents {
    public static final float REINFORCED_DAMAGE_CAP = 4.0F;

    private CommonEvents() {
    }

    /**
     * Walks the four armor slots in head-to-feet order and fails on the first slot that breaks the
     * rule, so an empty slot or any plain piece means no cap.
     */
    public static boolean hasFullReinforcedSet(LivingEntity entity) {
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack stack = entity.m_6844_(slot);
            // A slot passes only if its stack is a CamoArmorItem flagged reinforced whose own
            // equipment slot equals the slot being checked.
            if (!(stack.m_41720_() instanceof CamoArmorItem armor) || !armor.isReinforced() || armor.m_40402_() != slot) {
                return false;
            }
        }
        return true;
    }

    // Damage types in the exempt tag are never capped by reinforced armor.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onFinalDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_ || event.getAmount() <= 0.0F || event.getSource().m_269533_(DamageTypeTags.f_268738_)) {
            return;
        }
        if (hasFullReinforcedSet(event.getEntity())) {
            event.setAmount(Math.min(REINFORCED_DAMAGE_CAP, event.getAmount()));
        }
    }

    /**
     * Clamps the amount carried by the hurt event, and onFinalDamage clamps the amount carried by
     * the damage event; for example a 10.0 hit becomes 4.0 here, and a final amount above 4.0 is
     * clamped again there.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_ || event.getAmount() <= 0.0F || event.getSource().m_269533_(DamageTypeTags.f_268738_)) {
            return;
        }
        if (hasFullReinforcedSet(event.getEntity())) {
            event.setAmount(Math.min(REINFORCED_DAMAGE_CAP, event.getAmount()));
        }
    }

    /**
     * Returns an empty list when the viewer itself is jammed. Otherwise it keeps living,
     * non-excluded players in the viewer's level, within range and not jammed themselves.
     */
    public static List<RadarPacket.Target> findTargets(ServerPlayer viewer, List<ServerPlayer> candidates) {
        if (JammerNetwork.isJammed(viewer.m_9236_(), viewer.m_20183_())) {
            return List.of();
        }
        return candidates.stream()
                .filter(player -> player != viewer && player.m_6084_() && !player.m_5833_())
                .filter(player -> player.m_9236_() == viewer.m_9236_())
                .filter(player -> Math.abs(player.m_20185_() - viewer.m_20185_()) <= Settings.number(viewer.m_9236_(), "radius radar"))
                .filter(player -> Math.abs(player.m_20189_() - viewer.m_20189_()) <= Settings.number(viewer.m_9236_(), "radius radar"))
                .filter(player -> Math.abs(player.m_20186_() - viewer.m_20186_()) <= Settings.number(viewer.m_9236_(), "radius radarheight"))
                .filter(player -> !JammerNetwork.isJammed(player.m_9236_(), player.m_20183_()))
                .sorted(Comparator.comparingDouble(viewer::m_20280_))
                .limit(RadarPacket.MAX_TARGETS)
                .map(player -> new RadarPacket.Target(player.m_36316_().getName(), player.m_20185_(), player.m_20186_(), player.m_20189_(), viewer.m_7307_(player),
                        SupportEvents.marked(viewer, player)))
                .toList();
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Acts once per tick at the end phase and only for server-side players; client tick events
        // fall through the instanceof test.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || player.f_19797_ % 1 != 0) {
            return;
        }
        if (!player.m_21205_().m_150930_(ModItems.RADAR.get()) && !player.m_21206_().m_150930_(ModItems.RADAR.get())) {
            return;
        }
        // The send below needs the player's server to read the player list, so a player with no
        // server gets no packet.
        if (player.m_20194_() == null) {
            return;
        }
        // Each packet goes only to this player and holds the level's dimension id, the scan over
        // every player on the server, and the holder's own jammed state.
        RadarNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new RadarPacket(
                player.m_9236_().m_46472_().m_135782_(),
                RadarSweep.scan(player, player.m_20194_().m_6846_().m_11314_()),
                JammerNetwork.isJammed(player.m_9236_(), player.m_20183_())
        ));
    }

}
