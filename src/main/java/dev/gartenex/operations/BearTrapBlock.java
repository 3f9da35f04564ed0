/*
 * A trap block with an open and a closed state. It stays only on a sturdy top face below it and
 * keeps a block entity that holds its logic. Placement by a server player records the owner in
 * that entity, the server-side ticker decides when the trap fires, and replacing the block with a
 * different one notifies TrapHold of the position.
 */
package dev.gartenex.operations;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BearTrapBlock extends BaseEntityBlock {
    /**
     * False while open and true after the trap snaps shut on a player; the outline height depends
     * on it.
     */
    public static final BooleanProperty CLOSED = BooleanProperty.m_61465_("closed");

    public BearTrapBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A new trap always starts open.
        m_49959_(f_49792_.m_61090_().m_61124_(CLOSED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(CLOSED);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The outline is 2 pixels tall when open and 6 when closed, inset one pixel on each side;
        // Block.m_49796_ takes coordinates in sixteenths of a block.
        double height = state.m_61143_(CLOSED) ? 6 : 2;
        return Block.m_49796_(1, 0, 1, 15, height, 15);
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // An empty collision shape lets players step into the block space, which is where the
        // entity's trigger box looks for them.
        return Shapes.m_83040_();
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // The trap survives only if the block below has a sturdy face pointing up.
        return level.m_8055_(pos.m_7495_()).m_60783_(
                level, pos.m_7495_(), Direction.UP);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction side, BlockState neighborState, LevelAccessor level,
                              BlockPos pos, BlockPos neighborPos) {
        // When a neighbour changes and that support has gone, the trap is replaced by the default
        // state of Blocks.f_50016_.
        return m_7898_(state, level, pos) ? state : Blocks.f_50016_.m_49966_();
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BearTrapEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level, BlockState state, BlockEntityType<T> type) {
        // Returns no ticker on the client; on the server, a ticker is returned only when the type
        // matches the trap's block entity type.
        return level.f_46443_ ? null : m_152132_(type, OperationContent.TRAP_TILE.get(),
                BearTrapEntity::tick);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Only server players set an owner, and an unowned trap never fires because its tick
        // returns early.
        if (placer instanceof ServerPlayer player && level.m_7702_(pos) instanceof BearTrapEntity trap) {
            trap.initialize(player);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Runs only when the block itself changes and only on the server, so the open-to-closed
        // state change does not count as breaking.
        if (!state.m_60713_(newState.m_60734_()) && !level.f_46443_) {
            TrapHold.broken(level, pos);
        }
        super.m_6810_(state, level, pos, newState, moved);
    }
}
