/*
 * Keeps players pinned in place after a trap catches them, tracked in one static map keyed by
 * player UUID. start() records the dimension, trap position, catch point and end time, and tells
 * the client the duration. Each server-side player tick then holds the player at the catch point
 * until time runs out, the trap block is gone, or the player dies, becomes a spectator or changes
 * dimension. Entries are removed by release(), broken(), logout and server stop. Removals through
 * release() and broken() send the client a zero duration.
 */
package dev.gartenex.operations;

import dev.gartenex.settings.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class TrapHold {
    /**
     * until is an absolute game time: the game time at start plus the configured trap duration.
     */
    private record Hold(ResourceKey<Level> dimension, BlockPos trap, Vec3 anchor, long until) {}

    /**
     * Shared by every method below. Each player has at most one hold, and a new start replaces the
     * old one.
     */
    private static final Map<UUID, Hold> held = new HashMap<>();

    public static boolean holding(UUID playerId) {
        return held.containsKey(playerId);
    }

    public static void start(ServerPlayer player, BlockPos trap) {
        player.m_8127_();
        // For example, at game time 1000 with a configured 60 ticks, until is 1060.
        held.put(player.m_20148_(), new Hold(player.m_9236_().m_46472_(), trap.m_7949_(), player.m_20182_(),
                player.m_9236_().m_46467_() + Settings.ticks(player.m_9236_(), "duration trap")));
        // The duration is read from settings again for the client message.
        OperationNetwork.send(player, new OperationNetwork.Caught(Settings.ticks(player.m_9236_(), "duration trap")));
    }

    public static void release(ServerPlayer player) {
        // A zero duration is sent only when an entry existed, so repeated releases send nothing.
        if (held.remove(player.m_20148_()) != null)
            OperationNetwork.send(player, new OperationNetwork.Caught(0));
    }

    public static void broken(Level level, BlockPos trap) {
        // Matching ids are collected first and removed afterwards, because removing from a HashMap
        // inside its own forEach throws.
        ArrayList<UUID> ids = new ArrayList<>();
        held.forEach((playerId, hold) -> {
            // Dimension keys are compared by reference, positions with equals.
            if (hold.dimension == level.m_46472_() && hold.trap.equals(trap))
                ids.add(playerId);
        });
        for (UUID id : ids) {
            held.remove(id);
            if (level.m_7654_() != null) {
                // Players no longer online get no message, but their entry is still removed.
                ServerPlayer player = level.m_7654_().m_6846_().m_11259_(id);
                if (player != null)
                    OperationNetwork.send(player, new OperationNetwork.Caught(0));
            }
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Runs once per player tick, in the end phase, and only for server players.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player))
            return;
        Hold hold = held.get(player.m_20148_());
        if (hold == null)
            return;
        // Any one of these ends the hold. Time counts as up once game time reaches until, so until
        // itself is already free.
        if (!player.m_6084_() || player.m_5833_() || hold.dimension != player.m_9236_().m_46472_()
                || player.m_9236_().m_46467_() >= hold.until
                || !player.m_9236_().m_8055_(hold.trap).m_60713_(OperationContent.TRAP.get())) {
            release(player);
            return;
        }
        // Pull the player back to where they were caught once they drift away.
        if (player.m_20182_().m_82557_(hold.anchor) > 0.0025) {
            player.m_146884_(hold.anchor);
            player.m_6021_(hold.anchor.f_82479_, hold.anchor.f_82480_, hold.anchor.f_82481_);
        }
        // Velocity, f_19789_ and f_19864_ are reset on every held tick, not only after a
        // snap-back.
        player.m_20256_(Vec3.f_82478_);
        player.f_19789_ = 0.0F;
        player.f_19864_ = true;
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Logging out drops the hold without sending any message.
        held.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void shutdown(ServerStoppedEvent event) {
        // Clears every hold when the server stops.
        held.clear();
    }

    private TrapHold() {}
}
