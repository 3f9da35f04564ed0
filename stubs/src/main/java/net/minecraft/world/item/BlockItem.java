// Stand-in for Minecraft 1.20.1's BlockItem: only what the mod calls; not the real game.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        if (block != null) BY_BLOCK.put(block, this);
    }

    public Block m_40614_() { return block; }
    public Block getBlock() { return m_40614_(); }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        return m_40576_(new BlockPlaceContext(context));
    }

    public InteractionResult m_40576_(BlockPlaceContext context) {
        if (!context.m_7059_()) return InteractionResult.FAIL;
        BlockState state = block.m_5573_(context);
        // Only a null state fails here; the game also rejects a state that cannot survive at the
        // spot or is blocked by entities.
        if (state == null) return InteractionResult.FAIL;
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        if (!level.m_7731_(pos, state, 11)) return InteractionResult.FAIL;
        Player player = context.m_43723_();
        ItemStack stack = context.m_43722_();
        BlockState placed = level.m_8055_(pos);
        CompoundTag data = stack.m_41783_() == null ? null : stack.m_41783_().m_128469_("BlockEntityTag");
        if (data != null && stack.m_41783_().m_128441_("BlockEntityTag")) {
            BlockEntity entity = level.m_7702_(pos);
            // Loaded with no operator-only check and no merge with the existing data, unlike the
            // game.
            if (entity != null) entity.m_142466_((CompoundTag) data.m_6426_());
        }
        placed.m_60734_().m_6402_(level, pos, placed, player, stack);
        if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
