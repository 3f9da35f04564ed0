// Stand-in for Minecraft 1.20.1's BlockEntity: only what the mod calls; not the real game.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected Level level;
    protected Level f_58857_;
    public final BlockPos worldPosition;
    public final BlockPos f_58858_;
    private BlockState blockState;
    protected boolean remove;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos.m_7949_();
        this.f_58858_ = this.worldPosition;
        this.blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }
    public Level getLevel() { return level; }
    public void setLevel(Level level) { this.level = level; this.f_58857_ = level; }
    public BlockPos getBlockPos() { return worldPosition; }
    public BlockState getBlockState() { return blockState; }
    public BlockState m_58900_() { return getBlockState(); }
    public void setBlockState(BlockState state) { this.blockState = state; }

    public void m_142466_(CompoundTag tag) { load(tag); }
    public void load(CompoundTag tag) {}
    protected void m_183515_(CompoundTag tag) { saveAdditional(tag); }
    protected void saveAdditional(CompoundTag tag) {}

    public CompoundTag saveWithoutMetadata() { CompoundTag tag = new CompoundTag(); m_183515_(tag); return tag; }
    public CompoundTag m_187482_() { return saveWithoutMetadata(); }

    public CompoundTag m_5995_() { return getUpdateTag(); }
    public CompoundTag getUpdateTag() { return new CompoundTag(); }
    public Packet<ClientGamePacketListener> m_58483_() { return getUpdatePacket(); }
    public Packet<ClientGamePacketListener> getUpdatePacket() { return null; }

    public void m_6596_() { setChanged(); }
    /**
     * The game also updates neighbouring comparator outputs when the state is not air; this stub
     * only reports the change to the level.
     */
    public void setChanged() { if (level != null) level.blockEntityChanged(worldPosition); }

    public boolean isRemoved() { return remove; }
    public void m_7651_() { setRemoved(); }
    public void setRemoved() { remove = true; }
    public void clearRemoved() { remove = false; }

    public void onLoad() {}
    public void onChunkUnloaded() {}
    public AABB getRenderBoundingBox() { return new AABB(worldPosition); }
}
