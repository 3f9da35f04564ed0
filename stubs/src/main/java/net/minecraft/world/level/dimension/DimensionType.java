// Stand-in for Minecraft 1.20.1's DimensionType: only what the mod calls; not the real game.
package net.minecraft.world.level.dimension;

public class DimensionType {
    private final boolean hasSkyLight;
    private final boolean hasCeiling;
    private final int minY;
    private final int height;

    public DimensionType(boolean hasSkyLight, boolean hasCeiling, int minY, int height) {
        this.hasSkyLight = hasSkyLight; this.hasCeiling = hasCeiling; this.minY = minY; this.height = height;
    }

    public boolean hasSkyLight() { return hasSkyLight; }
    public boolean f_223549_() { return hasSkyLight(); }
    public int minY() { return minY; }
    public int height() { return height; }
}
