// Stand-in for Minecraft 1.20.1's BaseEntityBlock: only what the mod calls; not the real game.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseEntityBlock extends Block implements EntityBlock {
    protected BaseEntityBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override public RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

    /** The ticker, when the asked type is the one it was written for; otherwise none. */
    @SuppressWarnings("unchecked")
    public static <E extends BlockEntity, A extends BlockEntity> BlockEntityTicker<A> createTickerHelper(
            BlockEntityType<A> asked, BlockEntityType<E> expected, BlockEntityTicker<? super E> ticker) {
        return expected == asked ? (BlockEntityTicker<A>) ticker : null;
    }
    public static <E extends BlockEntity, A extends BlockEntity> BlockEntityTicker<A> m_152132_(
            BlockEntityType<A> asked, BlockEntityType<E> expected, BlockEntityTicker<? super E> ticker) {
        return createTickerHelper(asked, expected, ticker);
    }
}
