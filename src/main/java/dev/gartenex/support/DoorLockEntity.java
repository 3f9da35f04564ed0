/*
 * Represents a lock fixed to a door. It keeps the door's lower-half position in synced entity
 * data, plus an owner UUID, an auto-close time and a pry counter. attach sets the door and owner,
 * moves the entity onto the door face and shuts the door. On each server tick it re-snaps to the
 * door and closes it once game time reaches openUntil; if the block is no longer a door, it drops
 * a lock item and removes itself. The static base and at helpers find a door's lower half and the
 * lock on it.
 */
package dev.gartenex.support;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;

public final class DoorLockEntity extends Entity
{
    /**
     * Synced so clients know the door position too; it stays at the origin until attach sets it.
     */
    private static final EntityDataAccessor<BlockPos> DOOR =
            SynchedEntityData.m_135353_(DoorLockEntity.class, EntityDataSerializers.f_135038_);

    /**
     * Null until attach or load sets it; while null, owned returns false for everyone.
     */
    private UUID owner;
    /**
     * Game time at which tick closes the door; 0 means close on the next server tick.
     */
    private long openUntil;
    /**
     * Neither pry field is written to NBT, so they start at zero whenever the entity is created or
     * loaded.
     */
    private long lastPry;
    private int pryHits;

    public DoorLockEntity(EntityType<? extends DoorLockEntity> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    protected void m_8097_() {
        f_19804_.m_135372_(DOOR, BlockPos.f_121853_);
    }

    public BlockPos door() {
        return f_19804_.m_135370_(DOOR);
    }

    public boolean owned(Player player) {
        return owner != null && owner.equals(player.m_20148_());
    }

    public void attach(BlockPos pos, Player user) {
        f_19804_.m_135381_(DOOR, pos.m_7949_());
        owner = user.m_20148_();
        positionOnDoor();
        close();
    }

    /**
     * Maps an upper door half to the block below. Any other block, including a lower half or a
     * non-door, is returned unchanged.
     */
    public static BlockPos base(Level level, BlockPos pos) {
        var state = level.m_8055_(pos);
        return state.m_60734_() instanceof DoorBlock && state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.UPPER
                ? pos.m_7495_() : pos;
    }

    public static DoorLockEntity at(Level level, BlockPos pos) {
        var base = base(level, pos);
        // Searches a box grown by 1 around the base block for a live lock whose stored door equals
        // the base; if several match, the first is returned.
        var locks = level.m_6443_(DoorLockEntity.class, new AABB(base).m_82400_(1.0),
                e -> e.door().equals(base) && !e.m_213877_());
        return locks.stream().findFirst().orElse(null);
    }

    private void positionOnDoor()
    {
        var state = m_9236_().m_8055_(door());
        if (!(state.m_60734_() instanceof DoorBlock)) return;
        var facing = state.m_61143_(DoorBlock.f_52726_);
        // Puts the lock 0.42 blocks out from the centre along the door's facing and 0.85 up. For
        // example, a facing with X step 1 gives x + 0.92.
        m_6034_(door().m_123341_() + 0.5 + facing.m_122429_() * 0.42,
                door().m_123342_() + 0.85,
                door().m_123343_() + 0.5 + facing.m_122431_() * 0.42);
        m_146922_(facing.m_122435_());
    }

    public void toggle(Player player)
    {
        var state = m_9236_().m_8055_(door());
        if (!(state.m_60734_() instanceof DoorBlock door)) return;
        // Inverts the door's current open property, so each call flips it.
        boolean opening = !state.m_61143_(DoorBlock.f_52727_);
        // An opened door stays open for 60 ticks before tick shuts it. Closing sets 0, so tick
        // leaves it shut.
        openUntil = opening ? m_9236_().m_46467_() + 60L : 0L;
        door.m_153165_(player, m_9236_(), state, door(), opening);
        m_5496_(SoundEvents.f_12524_, 0.6F, opening ? 1.2F : 0.8F);
    }

    private void close()
    {
        var state = m_9236_().m_8055_(door());
        if (state.m_60734_() instanceof DoorBlock door && state.m_61143_(DoorBlock.f_52727_))
            door.m_153165_(null, m_9236_(), state, door(), false);
    }

    public void pry(Player player)
    {
        long now = m_9236_().m_46467_();
        // Hits more than 100 ticks apart restart the count: hits at 0 and 150 each count as 1,
        // while hits at 0, 50 and 120 reach 3.
        if (now - lastPry > 100L) pryHits = 0;
        lastPry = now;
        if (++pryHits >= 3) {
            var state = m_9236_().m_8055_(door());
            if (state.m_60734_() instanceof DoorBlock door)
                door.m_153165_(player, m_9236_(), state, door(), true);
            m_5496_(SoundEvents.f_12018_, 1.0F, 0.8F);
            // A pried-off lock is removed without dropping its item, unlike the broken-door and
            // key-removal paths.
            m_146870_();
        } else {
            player.m_5661_(Component.m_237110_("hud.gartenex.prying",
                    new Object[]{ pryHits, 3 }), true);
        }
    }

    public void m_8119_()
    {
        super.m_8119_();
        // Position and closing are handled only on the server.
        if (m_9236_().f_46443_) return;
        var state = m_9236_().m_8055_(door());
        // The door is gone, so the lock drops as an item and the entity deletes itself.
        if (!(state.m_60734_() instanceof DoorBlock)) {
            m_19998_(SupportContent.LOCK.get());
            m_146870_();
            return;
        }
        positionOnDoor();
        // After the deadline this runs every tick, and close only acts on an open door, so the
        // door is shut again whenever found open.
        if (m_9236_().m_46467_() >= openUntil) close();
    }

    protected void m_7380_(CompoundTag tag)
    {
        // The position is packed into one long and read back with the matching unpack in m_7378_.
        tag.m_128356_("Door", door().m_121878_());
        if (owner != null) tag.m_128362_("Owner", owner);
        tag.m_128356_("OpenUntil", openUntil);
    }

    protected void m_7378_(CompoundTag tag)
    {
        f_19804_.m_135381_(DOOR, BlockPos.m_122022_(tag.m_128454_("Door")));
        // The owner is optional, mirroring the save side, which writes it only when set.
        if (tag.m_128403_("Owner")) owner = tag.m_128342_("Owner");
        openUntil = tag.m_128454_("OpenUntil");
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
