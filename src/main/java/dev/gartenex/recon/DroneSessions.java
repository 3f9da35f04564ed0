/*
 * Links a server player to one drone they steer through a bound tablet, and tears that link down
 * once control is no longer valid. Sessions live in one static map keyed by player id. start
 * validates and registers a session, input relays control packets, and end is the single exit: it
 * removes the entry, stops the drone's input and switches the player's view back. The tick,
 * damage, logout and server-stop handlers end sessions automatically, and connectionError is the
 * shared check reused by start, input and tick.
 */
package dev.gartenex.recon;

import dev.gartenex.settings.Settings;
import dev.gartenex.tactical.JammerNetwork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "gartenex")
public final class DroneSessions {
    private record Session(DroneEntity drone, ServerPlayer player) {}

    /**
     * One entry per player; a drone can sit in at most one entry because start refuses any drone
     * that isControlled already finds.
     */
    private static final Map<UUID, Session> ACTIVE = new HashMap<>();

    public static boolean isControlled(DroneEntity drone) {
        // Linear scan comparing drones by reference, so its cost grows with the number of open
        // sessions.
        return ACTIVE.values().stream().anyMatch(s -> s.drone == drone);
    }

    /**
     * Returns the message key suffix of the first failed check, or null when the link is usable;
     * when several checks fail, this order decides which message the player sees.
     */
    public static String connectionError(ServerPlayer player, DroneEntity drone) {
        if (!drone.ownedBy(player)) return "not_owner";
        if (!player.m_6084_() || player.m_5833_() || !drone.m_6084_() || drone.m_213877_()
                || player.m_9236_() != drone.m_9236_()) return "drone_lost";
        if (drone.energy() <= 0) return "battery_empty";
        // The setting is squared before the comparison, so a maximum of 96 becomes 9216.
        if (player.m_20280_(drone) > Math.pow(Settings.number(player.m_9236_(), "drone maxdistance"), 2))
            return "drone_range";
        if (JammerNetwork.isJammed(player.m_9236_(), player.m_20183_())
                || JammerNetwork.isJammed(drone.m_9236_(), drone.m_20183_()))
            return "drone_jammed";
        return null;
    }

    public static void start(ServerPlayer player, ItemStack tablet) {
        UUID id = TabletItem.bound(tablet);
        if (id == null) {
            message(player, "drone_unbound");
            return;
        }
        // Anything found under the bound id that is not a DroneEntity is reported the same way as
        // no entity at all.
        if (!(player.m_284548_().m_8791_(id) instanceof DroneEntity drone)) {
            message(player, "drone_lost");
            return;
        }
        String error = connectionError(player, drone);
        if (error != null) {
            message(player, error);
            return;
        }

        // An existing session ends silently before the busy check, so reopening the same drone
        // frees it first and succeeds, while a busy drone still costs the player their old
        // session.
        Session prior = ACTIVE.get(player.m_20148_());
        if (prior != null) end(player, null);
        if (isControlled(drone)) {
            message(player, "drone_busy");
            return;
        }

        ACTIVE.put(player.m_20148_(), new Session(drone, player));
        // Clears leftover control on the drone before the player's view switches to it.
        drone.stopInput();
        ReconNetwork.view(player, drone.m_19879_());
    }

    public static void input(ServerPlayer player, ReconNetwork.Control packet) {
        Session session = ACTIVE.get(player.m_20148_());
        if (session == null) return;
        // Action 1 leaves and action 2 detonates without rerunning connectionError; only action 0
        // steers, and any other value is ignored.
        if (packet.action() == 1) {
            end(player, null);
            return;
        }
        if (packet.action() == 2) {
            session.drone.detonate(player);
            return;
        }
        if (packet.action() != 0) return;

        // Every steering packet is revalidated, so range, battery or jamming failures end the
        // session at the next input.
        String error = connectionError(player, session.drone);
        if (error != null) {
            end(player, error);
            return;
        }
        session.drone.control(packet.forward(), packet.sideways(), packet.vertical(),
                packet.yaw(), packet.pitch());
    }

    public static void end(ServerPlayer player, String reason) {
        // Removal comes first, so a second call, or a call for a player with no session, does
        // nothing; a null reason ends without a message.
        Session s = ACTIVE.remove(player.m_20148_());
        if (s == null) return;
        s.drone.stopInput();
        ReconNetwork.view(player, -1);
        if (reason != null) message(player, reason);
    }

    public static void endFor(DroneEntity drone) {
        // Iterates over a copy because end removes entries from ACTIVE during the loop.
        for (Session s : new ArrayList<>(ACTIVE.values())) {
            if (s.drone == drone) end(s.player, "drone_lost");
        }
    }

    private static void message(ServerPlayer player, String reason) {
        player.m_5661_(Component.m_237115_("message.gartenex." + reason), true);
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer player)) return;
        Session s = ACTIVE.get(player.m_20148_());
        if (s == null) return;
        // Ends silently once neither of the two stacks checked holds a tablet bound to this drone.
        if (!s.drone.m_20148_().equals(TabletItem.bound(player.m_21205_()))
                && !s.drone.m_20148_().equals(TabletItem.bound(player.m_21206_()))) {
            end(player, null);
            return;
        }
        String error = connectionError(player, s.drone);
        if (error != null) end(player, error);
    }

    @SubscribeEvent
    public static void hurt(LivingDamageEvent e) {
        // Any positive damage breaks control; players without a session are unaffected because end
        // finds nothing to remove.
        if (e.getAmount() > 0 && e.getEntity() instanceof ServerPlayer player) {
            end(player, "drone_operator_hit");
        }
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent e) {
        if (e.getEntity() instanceof ServerPlayer player) end(player, null);
    }

    @SubscribeEvent
    public static void stop(ServerStoppedEvent e) {
        ACTIVE.clear();
    }

    private DroneSessions() {}
}
