/*
 * Sensor trap block whose logic lives in SensorTrapEntity. It needs a block below that passes
 * m_60783_ on its UP face and gives way to Blocks.f_50016_ when that check fails after a neighbour
 * change; it binds its entity to the placing server player, has the entity unregister when another
 * block replaces it, and ticks only on the server.
 */
package dev.gartenex.electronics;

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
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class SensorTrapBlock extends BaseEntityBlock {
    public SensorTrapBlock(BlockBehaviour.Properties props) { super(props); }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // A 6 by 8 plate one sixteenth high joined with a strip across x 1 to 15, z 7.5 to 8.5,
        // 0.4 sixteenths high.
        return Shapes.m_83110_(m_49796_(5, 0, 4, 11, 1, 12), m_49796_(1, 0, 7.5, 15, 0.4, 8.5));
    }

    @Override public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83040_(); }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level,
                                  BlockPos pos, BlockPos neighbourPos) {
        return m_7898_(state, level, pos) ? state : Blocks.f_50016_.m_49966_();
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Placement on the client has no ServerPlayer, so ownership and saved-data registration
        // happen only on the server.
        if (placer instanceof ServerPlayer player && level.m_7702_(pos) instanceof SensorTrapEntity trap) {
            trap.initialize(player);
        }
    }

    @Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moved) {
        // Runs before super so the entity is still at pos; a new state of the same block keeps the
        // registration.
        if (!state.m_60713_(next.m_60734_()) && level.m_7702_(pos) instanceof SensorTrapEntity trap) trap.unregister();
        super.m_6810_(state, level, pos, next, moved);
    }

    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new SensorTrapEntity(pos, state); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker; the server ticker runs SensorTrapEntity::tick for TRAP_BE.
        return level.f_46443_ ? null : m_152132_(type, ElectronicContent.TRAP_BE.get(), SensorTrapEntity::tick);
    }
}
