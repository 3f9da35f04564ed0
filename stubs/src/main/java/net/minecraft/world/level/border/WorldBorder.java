// Stand-in for Minecraft 1.20.1's WorldBorder: only what the mod calls; not the real game.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    private double centerX, centerZ;
    private double size = 5.9999968E7;

    public double getMinX() { return centerX - size / 2; }
    public double getMaxX() { return centerX + size / 2; }
    public double getMinZ() { return centerZ - size / 2; }
    public double getMaxZ() { return centerZ + size / 2; }

    public boolean isWithinBounds(BlockPos pos) { return pos.m_123341_() + 1 > getMinX() && pos.m_123341_() < getMaxX() && pos.m_123343_() + 1 > getMinZ() && pos.m_123343_() < getMaxZ(); }
    public boolean m_61937_(BlockPos pos) { return isWithinBounds(pos); }
}
