package dev.gartenex.settings;

import dev.gartenex.expansion.TurretEntity;
import dev.gartenex.recon.DroneEntity;
import dev.gartenex.tactical.C4Charge;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Placed-device ownership and the per-player limits, stored with the
 * overworld. Blocks are keyed by dimension and position, entities by
 * their UUID.
 */
@Mod.EventBusSubscriber(modid = "gartenex")
public final class DeviceLedger extends SavedData {

    /** kind = the settings suffix that caps it ("c4", "drones", "turrets"...). */
    private record Entry(UUID owner, String kind) {}

    private final Map<String, Entry> entries = new HashMap<>();

    public static DeviceLedger get(Level level) {
        // Always stored in the overworld's data, whichever level is passed, so all dimensions
        // share one ledger and limit count.
        return level.m_7654_().m_129783_().m_8895_().m_164861_(
            DeviceLedger::load, DeviceLedger::new, "gartenex_devices");
    }

    private static String blockKey(Level level, BlockPos pos) {
        // The key is the dimension id, a slash, then the packed block position. Entities use their
        // UUID string instead.
        return level.m_46472_().m_135782_() + "/" + pos.m_121878_();
    }

    /**
     * The limit check placing code runs first; a limit of 0 means unlimited.
     * A refusal tells the player why.
     */
    public static boolean allowed(Player player, String kind) {
        if (player.m_9236_().f_46443_) return true;
        int cap = Settings.integer(player.m_9236_(), "limits " + kind);
        if (cap == 0) return true;
        // Blocks and entities of this kind are counted together, across all dimensions.
        long placed = get(player.m_9236_()).entries.values().stream()
            .filter(p -> p.owner.equals(player.m_20148_()) && p.kind.equals(kind)).count();
        // With a cap of 3 and 2 placed, placement is allowed. Once 3 are placed, the next one is
        // refused.
        if (placed < cap) return true;
        player.m_5661_(Component.m_237113_(
            "Tactical Camo: " + kind + " limit reached (" + cap + ")."), true);
        return false;
    }

    /** Upsert by key; entries without an owner are not recorded. */
    private void put(String key, UUID owner, String kind) {
        if (owner == null) return;
        Entry filing = new Entry(owner, kind);
        // Marked dirty only when the stored entry actually changed. Entities re-joining on chunk
        // load rewrite an equal entry without dirtying.
        if (!filing.equals(entries.put(key, filing))) this.m_77762_();
    }

    /** Records a placed block for its placer; server side only. */
    public static void placed(Level level, BlockPos pos, Player player, String kind) {
        if (!level.f_46443_) get(level).put(blockKey(level, pos), player.m_20148_(), kind);
    }

    public static void removed(Level level, BlockPos pos) {
        if (!level.f_46443_ && get(level).entries.remove(blockKey(level, pos)) != null) get(level).m_77762_();
    }

    public static UUID owner(Level level, BlockPos pos) {
        if (level.f_46443_) return null;
        Entry e = get(level).entries.get(blockKey(level, pos));
        return e == null ? null : e.owner;
    }

    /** The owning player of a placed block, if online. */
    public static Entity ownerEntity(Level level, BlockPos pos) {
        UUID id = owner(level, pos);
        // Null when the owner is offline or no server is at hand.
        return id == null || level.m_7654_() == null ? null :
            level.m_7654_().m_6846_().m_11259_(id);
    }

    /** Pickup rule: unowned devices and the taker's own are free, others only if the setting allows. */
    public static boolean canTake(Player taker, UUID owner) {
        return owner == null || owner.equals(taker.m_20148_())
            || Settings.flag(taker.m_9236_(), "rules pickupothers");
    }

    /** C4 charges, drones and turrets are recorded under their owner when they enter a level. */
    @SubscribeEvent
    public static void join(EntityJoinLevelEvent event) {
        if (event.getLevel().f_46443_) return;
        Entity e = event.getEntity();
        UUID owner = null; String kind = null;
        if      (e instanceof C4Charge c)    { owner = c.ownerId(); kind = "c4"; }
        else if (e instanceof DroneEntity d) { owner = d.ownerId(); kind = "drones"; }
        else if (e instanceof TurretEntity t){ owner = t.ownerId(); kind = "turrets"; }
        // A device with a null owner is not recorded and never counts toward a limit.
        if (kind != null) get(event.getLevel()).put(e.m_20148_().toString(), owner, kind);
    }

    @SubscribeEvent
    public static void leave(EntityLeaveLevelEvent event) {
        if (event.getLevel().f_46443_) return;
        // Unloading also leaves the level; only killed or discarded devices are forgotten.
        Entity.RemovalReason why = event.getEntity().m_146911_();
        // Other removal reasons, such as unloading or changing dimension, keep the entry.
        if (why == Entity.RemovalReason.KILLED || why == Entity.RemovalReason.DISCARDED) {
            DeviceLedger led = get(event.getLevel());
            if (led.entries.remove(event.getEntity().m_20148_().toString()) != null) led.m_77762_();
        }
    }

    public static DeviceLedger load(CompoundTag tag) {
        DeviceLedger data = new DeviceLedger();
        // Type 10 reads the list as compound tags.
        ListTag list = tag.m_128437_("Devices", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag d = list.m_128728_(i);
            // Rows without an owner are skipped, matching put's refusal to record them.
            if (!d.m_128403_("Owner")) continue;
            data.entries.put(d.m_128461_("Key"), new Entry(d.m_128342_("Owner"), d.m_128461_("Kind")));
        }
        return data;
    }

    @Override public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        entries.forEach((key, d) -> {
            CompoundTag e = new CompoundTag();
            e.m_128359_("Key", key);
            e.m_128362_("Owner", d.owner);
            e.m_128359_("Kind", d.kind);
            list.add(e);
        });
        tag.m_128365_("Devices", list);
        return tag;
    }
}
