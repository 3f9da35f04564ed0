/*
 * Defines one horizontally facing block class that serves as two variants, chosen by the patches
 * flag. The flag decides both the outline shape and which menu opens when the block is used. The
 * facing property is the only state property, its default is north, and on placement it is taken
 * from the placement context's horizontal direction.
 */
package dev.gartenex.expansion;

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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

/** Horizontal workshop block: the taller patch stand opens the patch menu, the full-cube workbench the upgrade menu. */
public final class WorkshopBlock extends HorizontalDirectionalBlock {
    /**
     * Fixed at construction. True gives the narrow, tall stand shape and PatchMenu; false gives
     * the full cube and UpgradeMenu.
     */
    private final boolean patches;
    public WorkshopBlock(boolean patches, BlockBehaviour.Properties properties) {
        super(properties); this.patches = patches; m_49959_(m_49966_().m_61124_(f_54117_, Direction.NORTH));
    }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_54117_); }
    @Override public BlockState m_5573_(BlockPlaceContext context) { return m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_()); }
    /**
     * Coordinates are in sixteenths of a block. The stand is inset 2 on each side and rises to 24,
     * which makes it one and a half blocks tall and extends it above its own block space.
     */
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return patches ? m_49796_(2.0, 0.0, 2.0, 14.0, 24.0, 14.0) : m_49796_(0.0, 0.0, 0.0, 16.0, 16.0, 16.0);
    }
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                               InteractionHand hand, BlockHitResult hit) {
        // Only a ServerPlayer opens the screen. A fresh menu is built for each opening, with a
        // level access bound to this position. The title key ends in patch_stand or
        // upgrade_workbench to match the variant.
        if (player instanceof ServerPlayer sp) NetworkHooks.openScreen(sp, new SimpleMenuProvider((id, inv, user) ->
                patches ? new PatchMenu(id, inv, ContainerLevelAccess.m_39289_(level, pos)) : new UpgradeMenu(id, inv, ContainerLevelAccess.m_39289_(level, pos)),
                Component.m_237115_("container.gartenex." + (patches ? "patch_stand" : "upgrade_workbench"))), pos);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
