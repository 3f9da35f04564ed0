/*
 * Defines a thin panel block whose only state is a facing taken from the placement context. Its
 * shape is a slab 2/16 thick, centred in the block across the axis of that facing. Rotation maps
 * the facing, and mirroring turns the mirror into a rotation and reuses the rotate method.
 */
package dev.gartenex.support;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class CamoNetBlock extends Block
{
    /**
     * All six directions are allowed, so a vertical facing yields a horizontal panel.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;

    public CamoNetBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state faces north, which gives a panel across the Z axis.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(new Property<?>[]{FACING});
    }

    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(FACING, context.m_43719_());
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx)
    {
        // Only the facing's axis matters, so opposite facings share a shape. Units are sixteenths
        // of a block: for X, 7 to 9 is a slab 2/16 thick through the centre, spanning the full Y
        // and Z.
        return switch (state.m_61143_(FACING).m_122434_()) {
            case X -> m_49796_(7, 0, 0, 9, 16, 16);
            case Y -> m_49796_(0, 7, 0, 16, 9, 16);
            case Z -> m_49796_(0, 0, 7, 16, 16, 9);
        };
    }

    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // The mirror yields a Rotation for the current facing, so mirroring shares the rotate
        // logic.
        return m_6843_(state, mirror.m_54846_(state.m_61143_(FACING)));
    }
}
