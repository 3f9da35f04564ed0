// Stand-in for Minecraft 1.20.1's Vec3: only what the mod calls; not the real game.
package net.minecraft.world.phys;

import net.minecraft.core.Position;
import net.minecraft.core.Vec3i;

public class Vec3 implements Position {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public static final Vec3 f_82478_ = ZERO;
    public final double x, y, z;
    public final double f_82479_, f_82480_, f_82481_;

    public Vec3(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        this.f_82479_ = x; this.f_82480_ = y; this.f_82481_ = z;
    }

    public static Vec3 atCenterOf(Vec3i p) { return new Vec3(p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5); }
    public static Vec3 m_82512_(Vec3i p) { return atCenterOf(p); }
    public static Vec3 atLowerCornerOf(Vec3i p) { return new Vec3(p.m_123341_(), p.m_123342_(), p.m_123343_()); }
    public static Vec3 m_82528_(Vec3i p) { return atLowerCornerOf(p); }
    public static Vec3 atBottomCenterOf(Vec3i p) { return new Vec3(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5); }
    public static Vec3 m_82539_(Vec3i p) { return atBottomCenterOf(p); }

    /**
     * Uses Math.cos and Math.sin, so results can differ in the last float digits from the game,
     * whose Mth functions read a sine lookup table.
     */
    public static Vec3 directionFromRotation(float xRot, float yRot) {
        float cy = (float) Math.cos(-yRot * (Math.PI / 180.0) - Math.PI);
        float sy = (float) Math.sin(-yRot * (Math.PI / 180.0) - Math.PI);
        float cx = (float) -Math.cos(-xRot * (Math.PI / 180.0));
        float sx = (float) Math.sin(-xRot * (Math.PI / 180.0));
        return new Vec3(sy * cx, sx, cy * cx);
    }
    public static Vec3 m_82498_(float xRot, float yRot) { return directionFromRotation(xRot, yRot); }

    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 m_82520_(double dx, double dy, double dz) { return add(dx, dy, dz); }
    public Vec3 add(Vec3 o) { return add(o.x, o.y, o.z); }
    public Vec3 m_82549_(Vec3 o) { return add(o); }
    public Vec3 subtract(Vec3 o) { return new Vec3(x - o.x, y - o.y, z - o.z); }
    public Vec3 m_82546_(Vec3 o) { return subtract(o); }
    public Vec3 scale(double f) { return new Vec3(x * f, y * f, z * f); }
    public Vec3 m_82490_(double f) { return scale(f); }
    public Vec3 multiply(double fx, double fy, double fz) { return new Vec3(x * fx, y * fy, z * fz); }
    public Vec3 m_82542_(double fx, double fy, double fz) { return multiply(fx, fy, fz); }
    public Vec3 normalize() {
        double l = Math.sqrt(x * x + y * y + z * z);
        return l < 1.0E-4 ? ZERO : new Vec3(x / l, y / l, z / l);
    }
    public Vec3 m_82541_() { return normalize(); }
    public double dot(Vec3 o) { return x * o.x + y * o.y + z * o.z; }
    public double m_82526_(Vec3 o) { return dot(o); }
    public Vec3 cross(Vec3 o) { return new Vec3(y * o.z - z * o.y, z * o.x - x * o.z, x * o.y - y * o.x); }
    public Vec3 m_82537_(Vec3 o) { return cross(o); }
    public double length() { return Math.sqrt(lengthSqr()); }
    public double m_82553_() { return length(); }
    public double lengthSqr() { return x * x + y * y + z * z; }
    public double m_82556_() { return lengthSqr(); }
    public double horizontalDistance() { return Math.sqrt(x * x + z * z); }
    public double distanceTo(Vec3 o) { return Math.sqrt(distanceToSqr(o)); }
    public double m_82554_(Vec3 o) { return distanceTo(o); }
    public double distanceToSqr(Vec3 o) { double dx = o.x - x, dy = o.y - y, dz = o.z - z; return dx * dx + dy * dy + dz * dz; }
    public double m_82557_(Vec3 o) { return distanceToSqr(o); }
    public double distanceToSqr(double ox, double oy, double oz) { return distanceToSqr(new Vec3(ox, oy, oz)); }
    public Vec3 lerp(Vec3 to, double t) { return new Vec3(x + (to.x - x) * t, y + (to.y - y) * t, z + (to.z - z) * t); }
    public Vec3 m_165921_(Vec3 to, double t) { return lerp(to, t); }

    public double x() { return x; }
    public double y() { return y; }
    public double z() { return z; }
    public double m_7096_() { return x; }
    public double m_7098_() { return y; }
    public double m_7094_() { return z; }

    @Override public boolean equals(Object o) {
        return o instanceof Vec3 v && Double.compare(v.x, x) == 0 && Double.compare(v.y, y) == 0 && Double.compare(v.z, z) == 0;
    }
    @Override public int hashCode() { return java.util.Objects.hash(x, y, z); }
    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
