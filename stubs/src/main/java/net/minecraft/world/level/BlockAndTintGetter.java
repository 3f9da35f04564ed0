// Stand-in for Minecraft 1.20.1's BlockAndTintGetter: only what the mod calls; not the real game.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface BlockAndTintGetter extends BlockGetter {
    int getBrightness(LightLayer layer, BlockPos pos);
    default int m_45517_(LightLayer layer, BlockPos pos) { return getBrightness(layer, pos); }
    default boolean canSeeSky(BlockPos pos) { return getBrightness(LightLayer.SKY, pos) >= 15; }
}
