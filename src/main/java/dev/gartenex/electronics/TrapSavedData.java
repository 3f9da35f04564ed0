/*
 * Tracks, for each owner UUID, the sensor traps they have placed, keeping at most two, in the
 * server's saved data. placed queues a new trap and, once a third arrives, removes the oldest
 * one's block from its world. removed and the two queries keep the queue in step when traps are
 * checked or go away. load and m_7176_ turn the map into a Traps list and back, and every change
 * calls m_77762_.
 */
package dev.gartenex.electronics;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public final class TrapSavedData extends SavedData {
    /**
     * A trap is identified by its own token and also stores where it sits, so its block can be
     * found again in any dimension.
     */
    private record Entry(UUID token, ResourceKey<Level> dimension, BlockPos pos) {
    }

    /**
     * Each queue runs oldest first, and only its first element is ever evicted.
     */
    private final Map<UUID, ArrayDeque<Entry>> traps = new HashMap<>();

    public static TrapSavedData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(TrapSavedData::load, TrapSavedData::new, "gartenex_sensor_traps");
    }

    /**
     * A repeated token is taken out first, so placing it again moves it to the back instead of
     * duplicating it. With A and B queued, placing C gives A, B, C, and the loop drops A.
     */
    public void placed(ServerLevel level, UUID owner, UUID token, BlockPos pos) {
        ArrayDeque<Entry> queue = traps.computeIfAbsent(owner, key -> new ArrayDeque<>());
        queue.removeIf(entry -> entry.token.equals(token));
        queue.addLast(new Entry(token, level.m_46472_(), pos.m_7949_()));
        while (queue.size() > 2) {
            Entry old = queue.removeFirst();
            ServerLevel world = level.m_7654_().m_129880_(old.dimension);
            // The block is removed only when the entity there still holds the evicted token, so a
            // different trap now standing on that spot is left alone.
            if (world != null && world.m_46805_(old.pos) && world.m_7702_(old.pos) instanceof SensorTrapEntity be && old.token.equals(be.token())) world.m_7471_(old.pos, false);
        }
        m_77762_();
    }

    public boolean active(UUID owner, UUID token) {
        ArrayDeque<Entry> queue = traps.get(owner);
        return queue != null && queue.stream().anyMatch(entry -> entry.token.equals(token));
    }

    public int count(UUID owner) {
        ArrayDeque<Entry> queue = traps.get(owner);
        return queue == null ? 0 : queue.size();
    }

    public void removed(UUID owner, UUID token) {
        ArrayDeque<Entry> queue = traps.get(owner);
        // m_77762_ runs only when an entry matched, and an emptied queue is dropped so count
        // returns 0 for that owner.
        if (queue != null && queue.removeIf(entry -> entry.token.equals(token))) {
            if (queue.isEmpty()) traps.remove(owner);
            m_77762_();
        }
    }

    public static TrapSavedData load(CompoundTag tag) {
        TrapSavedData data = new TrapSavedData();
        ListTag entries = tag.m_128437_("Traps", 10);
        for (int i = 0; i < entries.size(); i++) {
            CompoundTag entry = entries.m_128728_(i);
            // Entries that lack either id are skipped, as are entries whose Dimension string gives
            // null from m_135820_.
            if (!entry.m_128403_("Owner") || !entry.m_128403_("Token")) continue;
            ResourceLocation dimension = ResourceLocation.m_135820_(entry.m_128461_("Dimension"));
            if (dimension == null) continue;
            ArrayDeque<Entry> queue = data.traps.computeIfAbsent(entry.m_128342_("Owner"), key -> new ArrayDeque<>());
            queue.addLast(new Entry(entry.m_128342_("Token"), ResourceKey.m_135785_(Registries.f_256858_, dimension), BlockPos.m_122022_(entry.m_128454_("Pos"))));
            while (queue.size() > 2) queue.removeFirst();
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag entries = new ListTag();
        traps.forEach((owner, queue) -> queue.forEach(entry -> {
            CompoundTag t = new CompoundTag();
            t.m_128362_("Owner", owner);
            t.m_128362_("Token", entry.token);
            t.m_128359_("Dimension", entry.dimension.m_135782_().toString());
            t.m_128356_("Pos", entry.pos.m_121878_());
            entries.add(t);
        }));
        tag.m_128365_("Traps", entries);
        return tag;
    }
}
