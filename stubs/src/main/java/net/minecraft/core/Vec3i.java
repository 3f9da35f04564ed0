// Stand-in for Minecraft 1.20.1's Vec3i: only what the mod calls; not the real game.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    private final int x, y, z;

    public Vec3i(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public int m_123341_() { return x; }
    public int m_123342_() { return y; }
    public int m_123343_() { return z; }

    public Vec3i m_7494_() { return new Vec3i(x, y + 1, z); }
    public Vec3i m_7495_() { return new Vec3i(x, y - 1, z); }


    @Override public boolean equals(Object o) {
        return this == o || (o instanceof Vec3i v && v.x == x && v.y == y && v.z == z);
    }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public int compareTo(Vec3i o) {
        if (y != o.y) return Integer.compare(y, o.y);
        if (z != o.z) return Integer.compare(z, o.z);
        return Integer.compare(x, o.x);
    }
    @Override public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
