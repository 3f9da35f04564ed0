/*
 * Workbench block with a horizontal facing and a fixed table outline; interacting with it opens an
 * ElectronicMenu bound to its own level and position. The facing property is registered with the
 * state definition, defaulted to NORTH in the constructor, set at placement and carried through
 * rotation and mirroring.
 */
package dev.gartenex.electronics;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

public final class ElectronicWorkbenchBlock extends HorizontalDirectionalBlock {
    // Table top plus three legs
    private static final VoxelShape SHAPE = Shapes.m_83124_(
            m_49796_(0, 12, 0, 16, 15, 16),
            m_49796_(1, 0, 2, 6, 12, 14),
            m_49796_(12, 0, 2, 15, 12, 5),
            m_49796_(12, 0, 11, 15, 12, 14));

    public ElectronicWorkbenchBlock(BlockBehaviour.Properties props) {
        super(props);
        m_49959_(f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // The constructor, placement and rotation all set f_54117_, so it has to be part of the
        // state definition.
        builder.m_61104_(f_54117_);
    }

    @Override public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
    }

    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }

    @Override public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(f_54117_, rotation.m_55954_(state.m_61143_(f_54117_)));
    }

    @Override public BlockState m_6943_(BlockState state, Mirror mirror) {
        // The mirror is turned into a Rotation for the current facing and passed to the rotation
        // override, so both share one mapping.
        return m_6843_(state, mirror.m_54846_(state.m_61143_(f_54117_)));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Only a ServerPlayer opens the screen; NetworkHooks also sends pos to the client side.
        if (player instanceof ServerPlayer server) {
            NetworkHooks.openScreen(server, new SimpleMenuProvider(
                    (id, inventory, p) -> new ElectronicMenu(id, inventory, ContainerLevelAccess.m_39289_(level, pos)),
                    Component.m_237115_("container.gartenex.electronics")), pos);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
