/*
 * Defines one block class that serves as either a projector or a charger, chosen by a constructor
 * flag that is passed on to its PowerBlockEntity. The block state carries FACING, set at
 * placement, and ACTIVE, which the entity's server tick keeps in step with whether the device is
 * running. Player use is forwarded to the entity, and replacing the block drops the stored battery
 * and unregisters the position from ShieldSystem and DeviceLedger.
 */
package dev.gartenex.recon;

import dev.gartenex.settings.DeviceLedger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class PowerBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty ACTIVE = BlockStateProperties.f_61443_;

    /**
     * Fixed per block instance; it selects the entity type, the ticker type and the shape height.
     */
    private final boolean projector;

    public PowerBlock(boolean projector, BlockBehaviour.Properties properties) {
        super(properties);
        this.projector = projector;
        // Default state faces north and starts inactive until the first tick computes ACTIVE.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(ACTIVE, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, ACTIVE);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Only FACING comes from the placement context; ACTIVE keeps its default of false.
        return m_49966_().m_61124_(FACING, context.m_8125_());
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new PowerBlockEntity(projector, pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Same footprint for both kinds, inset by 1 on each horizontal side; the projector's box
        // is taller, 15 against 12.
        return m_49796_(1, 0, 1, 15, projector ? 15 : 12, 15);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // Interaction only reaches the entity when f_46443_ is false, the same condition under
        // which m_142354_ hands out a ticker.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof PowerBlockEntity be)
            be.interact(player, hand);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // Cleanup is guarded by m_60713_ against the next state's block, so state changes of this
        // same block, such as the tick flipping ACTIVE, do not drop the battery.
        if (!state.m_60713_(next.m_60734_()) && level.m_7702_(pos) instanceof PowerBlockEntity be) {
            be.dropContents();
            ShieldSystem.remove(level, pos);
            DeviceLedger.removed(level, pos);
        }
        super.m_6810_(state, level, pos, next, moving);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
            BlockEntityType<T> type) {
        // No ticker where f_46443_ is true; otherwise the ticker applies only when the given type
        // matches the entity type for this block's kind.
        return level.f_46443_ ? null : m_152132_(type,
                projector ? ReconContent.PROJECTOR_BE.get() : ReconContent.CHARGER_BE.get(),
                (lvl, pos, blockState, be) -> PowerBlockEntity.tick(lvl, pos, blockState, be));
    }
}
