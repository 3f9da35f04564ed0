/*
 * Block entity for the sensor trap: it records its owner and a token registered in TrapSavedData,
 * counts down 20 ticks after placement, then fires on the first eligible player inside its
 * detection box. Firing starts a SensorSignals highlight for the owner, unregisters the token and
 * calls m_7471_ on its own position, which also happens once TrapSavedData stops reporting the
 * token active.
 */
package dev.gartenex.electronics;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class SensorTrapEntity extends BlockEntity {
    private UUID owner;
    private UUID token = UUID.randomUUID();
    private int arming = 20;

    public SensorTrapEntity(BlockPos pos, BlockState state) {
        super(ElectronicContent.TRAP_BE.get(), pos, state);
    }

    public UUID token() { return token; }
    public UUID owner() { return owner; }

    public void initialize(ServerPlayer player) {
        owner = player.m_20148_();
        token = UUID.randomUUID();
        arming = 20;
        m_6596_();
        TrapSavedData.get(player.f_8924_).placed((ServerLevel) f_58857_, owner, token, f_58858_);
    }

    public void unregister() {
        if (owner != null && f_58857_ instanceof ServerLevel server) TrapSavedData.get(server.m_7654_()).removed(owner, token);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, SensorTrapEntity be) {
        // Without an owner, such as after loading a tag lacking one, the trap never checks or
        // fires.
        if (!(level instanceof ServerLevel server) || be.owner == null) return;
        if (!TrapSavedData.get(server.m_7654_()).active(be.owner, be.token)) {
            level.m_7471_(pos, false);
            return;
        }
        // Wait out the arming delay before the trap can trigger
        if (be.arming > 0) {
            be.arming--;
            // Calling m_6596_ on each step lets the reduced count be written by the save override
            // below.
            be.m_6596_();
            return;
        }
        // Inner 0.84 by 0.84 of the cell and 0.28 high, so a player on the outer edge is missed.
        AABB area = new AABB(pos.m_123341_() + 0.08, pos.m_123342_(), pos.m_123343_() + 0.08,
                pos.m_123341_() + 0.92, pos.m_123342_() + 0.28, pos.m_123343_() + 0.92);
        ServerPlayer owner = server.m_7654_().m_6846_().m_11259_(be.owner);
        for (ServerPlayer target : server.m_6443_(ServerPlayer.class, area,
                player -> player.m_6084_() && !player.m_5833_() && !player.m_20148_().equals(be.owner))) {
            // With the owner online, targets where owner.m_7307_ holds or owner.m_7099_ fails are
            // skipped; an offline owner lets any non-owner fire it, with no signal sent.
            if (owner != null && (owner.m_7307_(target) || !owner.m_7099_(target))) continue;
            if (owner != null && owner.m_9236_() == server) SensorSignals.start(owner, target);
            // Only the first qualifying target is handled.
            be.unregister();
            level.m_7471_(pos, false);
            return;
        }
    }

    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (owner != null) tag.m_128362_("Owner", owner);
        tag.m_128362_("Token", token);
        tag.m_128405_("Arming", arming);
    }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        token = tag.m_128403_("Token") ? tag.m_128342_("Token") : UUID.randomUUID();
        arming = Math.max(0, Math.min(20, tag.m_128451_("Arming")));
    }
}
