// Stand-in for Minecraft 1.20.1's LevelWriter: only what the mod calls; not the real game.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelWriter {
    boolean setBlock(BlockPos pos, BlockState state, int flags);
    default boolean m_7731_(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags); }
    boolean removeBlock(BlockPos pos, boolean moving);
    default boolean m_7471_(BlockPos pos, boolean moving) { return removeBlock(pos, moving); }
    default boolean destroyBlock(BlockPos pos, boolean drop) { return destroyBlock(pos, drop, null); }
    default boolean m_46961_(BlockPos pos, boolean drop) { return destroyBlock(pos, drop); }
    /**
     * Abstract here, whereas in the game this form forwards to an overload that also takes a
     * recursion limit of 512.
     */
    boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker);
    boolean addFreshEntity(Entity entity);
    default boolean m_7967_(Entity entity) { return addFreshEntity(entity); }
}
