// Stand-in for Minecraft 1.20.1's LevelRenderer: only what the mod calls; not the real game.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

/** No light engine is kept here, so every position reads as fully lit (sky 15, block 15). */
public class LevelRenderer {
    public static final int FULL_BRIGHT = 15 << 20 | 15 << 4;

    public static int m_109541_(BlockAndTintGetter level, BlockPos pos) {
        return FULL_BRIGHT;
    }
}
