// Stand-in for Minecraft 1.20.1's AABB: only what the mod calls; not the real game.
package net.minecraft.world.phys;

import java.util.Optional;

import net.minecraft.core.BlockPos;

public class AABB {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2); minY = Math.min(y1, y2); minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2); maxY = Math.max(y1, y2); maxZ = Math.max(z1, z2);
    }
    public AABB(BlockPos p) { this(p.m_123341_(), p.m_123342_(), p.m_123343_(), p.m_123341_() + 1, p.m_123342_() + 1, p.m_123343_() + 1); }
    public AABB(Vec3 a, Vec3 b) { this(a.x, a.y, a.z, b.x, b.y, b.z); }

    public AABB inflate(double x, double y, double z) { return new AABB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z); }
    public AABB m_82377_(double x, double y, double z) { return inflate(x, y, z); }
    public AABB inflate(double v) { return inflate(v, v, v); }
    public AABB m_82400_(double v) { return inflate(v); }
    public AABB deflate(double v) { return inflate(-v); }
    public AABB m_82406_(double v) { return deflate(v); }

    public AABB expandTowards(double x, double y, double z) {
        double a = minX, b = minY, c = minZ, d = maxX, e = maxY, f = maxZ;
        if (x < 0) a += x; else d += x;
        if (y < 0) b += y; else e += y;
        if (z < 0) c += z; else f += z;
        return new AABB(a, b, c, d, e, f);
    }
    public AABB m_82363_(double x, double y, double z) { return expandTowards(x, y, z); }
    public AABB expandTowards(Vec3 v) { return expandTowards(v.x, v.y, v.z); }
    public AABB m_82369_(Vec3 v) { return expandTowards(v); }

    public AABB move(double x, double y, double z) { return new AABB(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z); }
    public AABB move(Vec3 v) { return move(v.x, v.y, v.z); }
    public AABB move(BlockPos p) { return move(p.m_123341_(), p.m_123342_(), p.m_123343_()); }

    public boolean intersects(double x1, double y1, double z1, double x2, double y2, double z2) {
        return minX < x2 && maxX > x1 && minY < y2 && maxY > y1 && minZ < z2 && maxZ > z1;
    }
    public boolean intersects(AABB o) { return intersects(o.minX, o.minY, o.minZ, o.maxX, o.maxY, o.maxZ); }
    public boolean m_82381_(AABB o) { return intersects(o); }
    public boolean contains(double x, double y, double z) { return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ; }
    public boolean contains(Vec3 v) { return contains(v.x, v.y, v.z); }

    public Vec3 getCenter() { return new Vec3((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2); }
    public Vec3 m_82399_() { return getCenter(); }

    /** Slab-method ray test: the first point where the segment from a to b enters this box. */
    public Optional<Vec3> clip(Vec3 a, Vec3 b) {
        double t = hitFraction(a, b);
        return t < 0 ? Optional.empty() : Optional.of(a.lerp(b, t));
    }
    public Optional<Vec3> m_82371_(Vec3 a, Vec3 b) { return clip(a, b); }

    /** Fraction along a->b of the entry point, or -1 when missed; 0 when a starts inside. */
    public double hitFraction(Vec3 a, Vec3 b) {
        double t0 = 0, t1 = 1;
        double[] o = {a.x, a.y, a.z}, d = {b.x - a.x, b.y - a.y, b.z - a.z};
        double[] lo = {minX, minY, minZ}, hi = {maxX, maxY, maxZ};
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-12) {
                if (o[i] < lo[i] || o[i] > hi[i]) return -1;
            } else {
                double u = (lo[i] - o[i]) / d[i], v = (hi[i] - o[i]) / d[i];
                if (u > v) { double s = u; u = v; v = s; }
                t0 = Math.max(t0, u); t1 = Math.min(t1, v);
                if (t0 > t1) return -1;
            }
        }
        return t0;
    }

    /** Which face of this box contains the point (used for hit directions). */
    public net.minecraft.core.Direction faceAt(Vec3 p) {
        double e = 1.0E-7;
        if (Math.abs(p.y - minY) < e) return net.minecraft.core.Direction.DOWN;
        if (Math.abs(p.y - maxY) < e) return net.minecraft.core.Direction.UP;
        if (Math.abs(p.x - minX) < e) return net.minecraft.core.Direction.WEST;
        if (Math.abs(p.x - maxX) < e) return net.minecraft.core.Direction.EAST;
        if (Math.abs(p.z - minZ) < e) return net.minecraft.core.Direction.NORTH;
        return net.minecraft.core.Direction.SOUTH;
    }

    /**
     * Uses ==, so 0.0 matches -0.0 and a NaN bound never matches, unlike the game, which compares
     * each bound with Double.compare.
     */
    @Override public boolean equals(Object o) {
        return o instanceof AABB b && b.minX == minX && b.minY == minY && b.minZ == minZ && b.maxX == maxX && b.maxY == maxY && b.maxZ == maxZ;
    }
    @Override public int hashCode() { return java.util.Objects.hash(minX, minY, minZ, maxX, maxY, maxZ); }
    @Override public String toString() { return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]"; }
}
