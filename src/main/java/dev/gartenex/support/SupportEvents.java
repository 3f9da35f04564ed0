/*
 * Keeps server-side per-player state for grappling hooks and shared target marks. attach() records
 * a hook and tells clients to draw the rope, and each player tick pulls the player toward the
 * hooked block until it arrives or a condition fails, then calls detach(). mark() gives a target
 * mark to the viewer and allies for 300 ticks, marked() tests it, and the tick prunes expired
 * marks. Both maps are static and keyed by UUID, so logout, dimension change and server stop clear
 * them.
 */
package dev.gartenex.support;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "gartenex")
public final class SupportEvents {
    /**
     * block is the hooked block, anchor the exact hit point, approach a point outside the hit
     * face, and start the game time of attaching.
     */
    private record Hook(BlockPos block, Vec3 anchor, Vec3 approach, long start) {}

    private static final Map<UUID, Hook> HOOKS = new HashMap<>();
    // viewer -> (marked target -> game time the mark expires)
    private static final Map<UUID, Map<UUID, Long>> MARKS = new HashMap<>();

    public static void mark(ServerPlayer viewer, Player target) {
        long until = viewer.m_9236_().m_46467_() + 300L;
        for (ServerPlayer friend : viewer.f_8924_.m_6846_().m_11314_()) {
            // Every online player is scanned; only the viewer and players allied with it receive
            // the mark, all with the same expiry.
            if (friend != viewer && !viewer.m_7307_(friend)) continue;
            MARKS.computeIfAbsent(friend.m_20148_(), id -> new HashMap<>())
                    .put(target.m_20148_(), until);
        }
    }

    public static boolean marked(Player viewer, Player target) {
        // A missing viewer or target defaults to 0, which is never after the current game time, so
        // it reads as unmarked.
        return MARKS.getOrDefault(viewer.m_20148_(), Map.of())
                .getOrDefault(target.m_20148_(), 0L) > viewer.m_9236_().m_46467_();
    }

    public static void attach(ServerPlayer player, BlockHitResult hit) {
        Vec3 anchor = hit.m_82450_();
        Vec3 normal = Vec3.m_82528_(hit.m_82434_().m_122436_());
        // Point just off the hit face, level with the top of the block
        Vec3 approach = new Vec3(anchor.f_82479_ + normal.f_82479_ * 0.8, hit.m_82425_().m_123342_() + 1.1,
                anchor.f_82481_ + normal.f_82481_ * 0.8);
        // For a hit on a top or bottom face the normal has no horizontal part, so approach lies
        // straight above the anchor. Keying by player UUID means a new attach replaces any earlier
        // hook.
        HOOKS.put(player.m_20148_(), new Hook(hit.m_82425_().m_7949_(), anchor, approach,
                player.m_9236_().m_46467_()));
        SupportNetwork.rope(player, anchor, true);
    }

    public static void detach(ServerPlayer player) {
        if (HOOKS.remove(player.m_20148_()) != null) {
            // A zero anchor with active false tells clients to stop drawing; nothing is sent if
            // there was no hook.
            SupportNetwork.rope(player, Vec3.f_82478_, false);
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick for each server player, in the END phase.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        long now = player.m_9236_().m_46467_();
        Map<UUID, Long> seen = MARKS.get(player.m_20148_());
        if (seen != null) {
            // Drops only this player's expired marks as viewer, and removes the inner map once it
            // is empty.
            seen.values().removeIf(time -> time <= now);
            if (seen.isEmpty()) MARKS.remove(player.m_20148_());
        }
        Hook hook = HOOKS.get(player.m_20148_());
        if (hook == null) return;
        // The hook ends if the player is dead or spectating, is no longer using the grapple, has
        // been hooked over 200 ticks, or is more than 32 blocks from the anchor (1024 is 32
        // squared). It also ends if the block's chunk is unloaded or the block has no collision
        // shape.
        if (!player.m_6084_() || player.m_5833_() || !player.m_6117_()
                || !player.m_21211_().m_150930_(SupportContent.GRAPPLE.get())
                || now - hook.start > 200L
                || player.m_20238_(hook.anchor) > 1024.0
                || !player.m_9236_().m_46805_(hook.block)
                || player.m_9236_().m_8055_(hook.block).m_60812_(player.m_9236_(), hook.block).m_83281_()) {
            detach(player);
            return;
        }
        // Pull toward the face first, then onto the top once above the block
        Vec3 target = player.m_20186_() >= hook.block.m_123342_() + 1.0
                ? Vec3.m_82539_(hook.block.m_7494_()).m_82520_(0.0, 0.1, 0.0)
                : hook.approach;
        // Once the player's feet reach the block's top, the target becomes the centre of its top
        // face plus 0.1.
        Vec3 pull = target.m_82546_(player.m_20182_());
        double distance = pull.m_82553_();
        // Within 0.3 of the target the player is stopped, fall distance is cleared and the hook
        // ends.
        if (distance < 0.3) {
            player.m_20256_(Vec3.f_82478_);
            player.f_19789_ = 0.0F;
            player.f_19864_ = true;
            player.m_5810_();
            detach(player);
            return;
        }
        // Speed is 0.3 times the distance, capped at 0.32 per tick: 0.8 away gives 0.24, and
        // beyond about 1.07 it stays at 0.32. Fall distance is zeroed every tick while pulling.
        player.m_20256_(pull.m_82541_().m_82490_(Math.min(0.32, distance * 0.3)));
        player.f_19789_ = 0.0F;
        player.f_19864_ = true;
        // Resends the rope every 10 game ticks, so clients that start tracking this player
        // mid-pull also draw it.
        if (now % 10L == 0L) SupportNetwork.rope(player, hook.anchor, true);
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        clear(event.getEntity());
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        clear(event.getEntity());
    }

    private static void clear(Player player) {
        if (player instanceof ServerPlayer server) detach(server);
        MARKS.remove(player.m_20148_());
        BinocularsItem.forget(player.m_20148_());
        CrowbarItem.forget(player.m_20148_());
    }

    @SubscribeEvent
    public static void stop(ServerStoppedEvent event) {
        // The maps are static, so without this they would carry entries over to the next server
        // started in the same process.
        HOOKS.clear();
        MARKS.clear();
    }

    private SupportEvents() {
    }
}
