/*
 * Holds each trap's state: its owner, a countdown before it arms and a countdown while it is
 * closed. On every server tick it does one of three things. It runs down the closed timer and
 * removes the block at zero, or it waits out arming, or it scans a thin box over the trap floor
 * for a player to catch, then closes the block and starts TrapHold on that player.
 */
package dev.gartenex.operations;

import dev.gartenex.settings.Settings;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.PlayerTeam;

public final class BearTrapEntity extends BlockEntity {
    private UUID owner;
    private String ownerName = "";
    /**
     * Ticks to wait before an owned trap can fire; initialize resets it to 20.
     */
    private int arming = 20;
    /**
     * Ticks left while the trap is closed, set from settings when it fires.
     */
    private int remaining;

    public BearTrapEntity(BlockPos pos, BlockState state) {
        super(OperationContent.TRAP_TILE.get(), pos, state);
    }

    public void initialize(ServerPlayer player) {
        owner = player.m_20148_();
        ownerName = player.m_6302_();
        arming = 20;
        m_6596_();
    }

    public static void tick(Level level, BlockPos pos, BlockState state, BearTrapEntity entity) {
        if (!(level instanceof ServerLevel server)) return;
        if (state.m_61143_(BearTrapBlock.CLOSED)) {
            // The value is decremented first, so 1 removes the block on this tick, and a closed
            // trap loaded with 0 is removed at once.
            if (--entity.remaining <= 0) {
                server.m_7471_(pos, false);
            } else {
                entity.m_6596_();
            }
            return;
        }
        if (entity.owner == null) return;
        if (entity.arming > 0) {
            entity.arming--;
            entity.m_6596_();
            return;
        }
        // Looked up by the stored owner name; null when the owner is on no team.
        PlayerTeam team = server.m_6188_().m_83500_(entity.ownerName);
        // The box covers 0.08 to 0.92 of the block across and the bottom 0.22 in height, so only
        // players standing inside the trap are caught.
        AABB trigger = new AABB(
                pos.m_123341_() + 0.08D,
                pos.m_123342_(),
                pos.m_123343_() + 0.08D,
                pos.m_123341_() + 0.92D,
                pos.m_123342_() + 0.22D,
                pos.m_123343_() + 0.92D);
        for (ServerPlayer target : server.m_6443_(ServerPlayer.class, trigger,
                player -> player.m_6084_() && !player.m_5833_())) {
            // The owner is spared unless the owntraps rule is on, and the owner's teammates are
            // always spared; && binds tighter than ||, which gives the grouping shown.
            boolean friendly = (target.m_20148_().equals(entity.owner)
                    && !Settings.flag(server, "rules owntraps")) || team != null && team.m_83536_(target.m_5647_());
            if (friendly || TrapHold.holding(target.m_20148_())) continue;
            // The first eligible player closes the trap, and the return keeps any other player
            // from being caught on the same tick.
            entity.remaining = Settings.ticks(server, "duration trap");
            server.m_46597_(pos, state.m_61124_(BearTrapBlock.CLOSED, true));
            entity.m_6596_();
            TrapHold.start(target, pos);
            server.m_5594_(null, pos, SoundEvents.f_12011_, SoundSource.BLOCKS, 0.8f, 0.65f);
            return;
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (owner != null) tag.m_128362_("Owner", owner);
        tag.m_128359_("OwnerName", ownerName);
        tag.m_128405_("Arming", arming);
        tag.m_128405_("Remaining", remaining);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        ownerName = tag.m_128461_("OwnerName");
        // Loaded values are bounded, arming to 0 to 20 and remaining to 0 to 12000, so odd saved
        // data cannot stretch either countdown.
        arming = Math.max(0, Math.min(20, tag.m_128451_("Arming")));
        remaining = Math.max(0, Math.min(12_000, tag.m_128451_("Remaining")));
    }
}
