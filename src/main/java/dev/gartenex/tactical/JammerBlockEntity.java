/*
 * Keeps JammerNetwork in step with the block entity: it adds the position on load and removes it
 * when m_7651_ runs or its chunk unloads.
 */
package dev.gartenex.tactical;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class JammerBlockEntity extends BlockEntity {
    public JammerBlockEntity(BlockPos pos, BlockState state){ super(TacticalContent.JAMMER_ENTITY.get(),pos,state); }
    /**
     * The null check skips registration while no level is attached.
     */
    @Override public void onLoad(){ super.onLoad(); if(f_58857_!=null) JammerNetwork.add(f_58857_,f_58858_); }
    @Override public void m_7651_(){ if(f_58857_!=null) JammerNetwork.remove(f_58857_,f_58858_); super.m_7651_(); }
    @Override public void onChunkUnloaded(){ if(f_58857_!=null) JammerNetwork.remove(f_58857_,f_58858_); super.onChunkUnloaded(); }
}
