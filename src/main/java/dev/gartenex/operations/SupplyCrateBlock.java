/*
 * Defines a directional crate block whose items live in a SupplyCrateEntity. The block creates
 * that entity, opens its menu when used on the server, and copies a named stack's name into it on
 * placement. When it is dropped, it turns into one crate item that carries the stored contents.
 * FACING is set at placement and transformed by rotation and mirroring. The integer output in
 * m_6782_ is derived from the entity's contents by an AbstractContainerMenu helper.
 */
package dev.gartenex.operations;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

public final class SupplyCrateBlock extends BaseEntityBlock {
    /**
     * Direction property shared by every state. It is registered in m_7926_ and defaults to NORTH
     * in the constructor.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public SupplyCrateBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state is rebuilt with FACING = NORTH, so every state of this block starts
        // with a defined direction.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The facing comes from the placement context, passed through a direction transform, so
        // the crate's orientation depends on how it was placed.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring is expressed as the rotation that the mirror gives for the current facing,
        // then reuses m_6843_, so both paths change FACING the same way.
        return m_6843_(state, mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // A full cube from 0 to 16 in each axis, whatever the state or facing.
        return Block.m_49796_(0.0, 0.0, 0.0, 16.0, 16.0, 16.0);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SupplyCrateEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The screen opens only on the server, only for a ServerPlayer, and only if the block
        // entity at pos is a crate. In every other case nothing opens, but the result below is
        // still returned.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof SupplyCrateEntity crate)
            NetworkHooks.openScreen(serverPlayer, crate, pos);
        // The result depends only on which side runs this call.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Only a stack that has a custom name passes it to the crate. An unnamed stack leaves the
        // entity on its translated default title.
        if (stack.m_41788_() && level.m_7702_(pos) instanceof SupplyCrateEntity crate)
            crate.name(stack.m_41786_());
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) {
        // The block entity comes from the loot parameters. If it is missing or of another type, a
        // plain crate item with no contents drops instead.
        BlockEntity blockEntity = params.m_287159_(LootContextParams.f_81462_);
        // Exactly one stack drops: the crate packed with its items and name. Breaking a crate
        // therefore does not scatter its contents.
        return List.of(blockEntity instanceof SupplyCrateEntity crate ? crate.packed() : new ItemStack(OperationContent.CRATE_ITEM.get()));
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // When the player's abilities flag f_35937_ is set, a non-empty crate is popped out here
        // as its packed item. Empty crates and client-side calls skip this.
        if (!level.f_46443_ && player.m_150110_().f_35937_ && level.m_7702_(pos) instanceof SupplyCrateEntity crate && !crate.m_7983_())
            m_49840_(level, pos, crate.packed());
        // The parent break logic runs in every case, after the optional drop.
        super.m_5707_(level, pos, state, player);
    }

    @Override
    public boolean m_7278_(BlockState state) {
        return true;
    }

    @Override
    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        BlockEntity blockEntity = level.m_7702_(pos);
        // Returns 0 when the position holds no crate entity.
        return blockEntity instanceof SupplyCrateEntity crate ? AbstractContainerMenu.m_38938_(crate) : 0;
    }
}
