// Stand-in for Minecraft 1.20.1's LevelReader: only what the mod calls; not the real game.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.dimension.DimensionType;

public interface LevelReader extends BlockAndTintGetter, CollisionGetter {
    DimensionType dimensionType();
    default DimensionType m_6042_() { return dimensionType(); }
    RegistryAccess registryAccess();
    default RegistryAccess m_9598_() { return registryAccess(); }

    /** Every chunk of this stand-in is loaded. */
    default boolean hasChunkAt(BlockPos pos) { return true; }
    default boolean m_46805_(BlockPos pos) { return hasChunkAt(pos); }
}
