// Stand-in for Minecraft 1.20.1's MapItemSavedData: only what the mod calls; not the real game.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class MapItemSavedData extends SavedData {
    public final int centerX;
    public final int centerZ;
    public final ResourceKey<Level> dimension;
    public final boolean trackingPosition;
    public final boolean unlimitedTracking;
    public final byte scale;
    public byte[] colors = new byte[16384];
    public final boolean locked;

    public MapItemSavedData(int centerX, int centerZ, byte scale, boolean trackingPosition, boolean unlimitedTracking,
            boolean locked, ResourceKey<Level> dimension) {
        this.centerX = centerX; this.centerZ = centerZ; this.scale = scale; this.trackingPosition = trackingPosition;
        this.unlimitedTracking = unlimitedTracking; this.locked = locked; this.dimension = dimension;
    }

    /** A fresh map whose centre snaps to the grid for its scale. */
    public static MapItemSavedData createFresh(double x, double z, byte scale, boolean tracking, boolean unlimited, ResourceKey<Level> dim) {
        int size = 128 * (1 << scale);
        int cx = (int) Math.floor((x + 64.0) / size) * size + size / 2 - 64;
        int cz = (int) Math.floor((z + 64.0) / size) * size + size / 2 - 64;
        return new MapItemSavedData(cx, cz, scale, tracking, unlimited, false, dim);
    }

    public static MapItemSavedData load(CompoundTag tag) {
        // This stub always gives a null dimension, while Minecraft's load reads it from the tag.
        MapItemSavedData d = new MapItemSavedData(tag.m_128451_("xCenter"), tag.m_128451_("zCenter"), (byte) tag.m_128451_("scale"),
                tag.m_128471_("trackingPosition"), tag.m_128471_("unlimitedTracking"), tag.m_128471_("locked"), null);
        // This stub reads the colours as an int array, and save writes them the same way, while
        // Minecraft keeps them in a byte array tag.
        int[] c = tag.m_128465_("colors");
        if (c.length == 16384) for (int i = 0; i < c.length; i++) d.colors[i] = (byte) c[i];
        return d;
    }

    @Override public CompoundTag save(CompoundTag tag) {
        tag.m_128405_("xCenter", centerX);
        tag.m_128405_("zCenter", centerZ);
        tag.m_128405_("scale", scale);
        int[] c = new int[colors.length];
        for (int i = 0; i < c.length; i++) c[i] = colors[i];
        tag.m_128385_("colors", c);
        tag.m_128379_("trackingPosition", trackingPosition);
        tag.m_128379_("unlimitedTracking", unlimitedTracking);
        // This stub writes no dimension entry, which Minecraft's save also stores.
        tag.m_128379_("locked", locked);
        return tag;
    }
}
