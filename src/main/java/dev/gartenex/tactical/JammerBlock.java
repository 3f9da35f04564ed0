/*
 * A placeable jammer whose ACTIVE state players toggle by using it. Placement, toggling and
 * block-entity load all record the position in JammerNetwork, and it is dropped only when a
 * different block replaces it, so an inactive jammer stays listed. JammerNetwork.isJammed reads
 * ACTIVE from the live block state, which is why a toggle needs no network change.
 */
package dev.gartenex.tactical;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class JammerBlock extends BaseEntityBlock {
    /**
     * True in the default state set by the constructor, so a freshly placed jammer starts on.
     */
    public static final BooleanProperty ACTIVE=BooleanProperty.m_61465_("active");
    /**
     * Union of two boxes given by min and max corners: a wide base from 1 to 15 across and 0 to 10
     * high, and a thin 3-to-5 post from 10 up to 16.
     */
    private static final VoxelShape SHAPE=Shapes.m_83110_(Block.m_49796_(1,0,1,15,10,15), Block.m_49796_(3,10,3,5,16,5));
    public JammerBlock(BlockBehaviour.Properties props){ super(props); m_49959_(f_49792_.m_61090_().m_61124_(ACTIVE,true)); }
    @Override protected void m_7926_(StateDefinition.Builder<Block,BlockState> builder){ builder.m_61104_(ACTIVE); }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state){ return new JammerBlockEntity(pos,state); }
    @Override public RenderShape m_7514_(BlockState state){ return RenderShape.MODEL; }
    @Override @SuppressWarnings("deprecation") public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context){ return SHAPE; }
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit){
        // Only when f_46443_ is false: flips ACTIVE, writes it with flag 3, re-adds the position
        // (a set, so a repeat adds nothing), plays pitch 1.1 when turning on and 0.8 when off, and
        // sends the matching message key.
        if(!level.f_46443_){ boolean active=!state.m_61143_(ACTIVE); level.m_7731_(pos,state.m_61124_(ACTIVE,active),3); JammerNetwork.add(level,pos); level.m_5594_(null,pos,SoundEvents.f_12088_,SoundSource.BLOCKS,.6f,active?1.1f:.8f); player.m_5661_(Component.m_237115_(active?"message.gartenex.jammer_on":"message.gartenex.jammer_off"),true);}        return InteractionResult.m_19078_(level.f_46443_);
    }
    /**
     * Registers on placement as well as in the block entity's onLoad.
     */
    @Override @SuppressWarnings("deprecation") public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving){ super.m_6807_(state,level,pos,old,moving); JammerNetwork.add(level,pos); }
    /**
     * A toggle keeps the same block, so the entry survives; only a different block removes it, and
     * the removal runs before super.
     */
    @Override @SuppressWarnings("deprecation") public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving){ if(!state.m_60713_(replacement.m_60734_())) JammerNetwork.remove(level,pos); super.m_6810_(state,level,pos,replacement,moving); }
}
