// Stand-in for Minecraft 1.20.1's ClientboundBlockEntityDataPacket: only what the mod calls; not the real game.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Keeps no block entity type, which the game's packet also carries alongside position and tag.
 */
public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final BlockPos pos;
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(BlockPos pos, CompoundTag tag) {
        this.pos = pos;
        this.tag = tag == null || tag.m_128431_().isEmpty() ? null : tag;
    }

    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity blockEntity) {
        return new ClientboundBlockEntityDataPacket(blockEntity.f_58858_, blockEntity.m_5995_());
    }

    public static ClientboundBlockEntityDataPacket create(BlockEntity blockEntity) { return m_195640_(blockEntity); }

    public BlockPos getPos() { return pos; }
}
