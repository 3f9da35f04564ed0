// Stand-in for Minecraft 1.20.1's Direction: only what the mod calls; not the real game.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;
import org.joml.Quaternionf;

public enum Direction implements StringRepresentable {
    DOWN(0, 1, -1, "down", Axis.Y, 0, -1, 0),
    UP(1, 0, -1, "up", Axis.Y, 0, 1, 0),
    NORTH(2, 3, 2, "north", Axis.Z, 0, 0, -1),
    SOUTH(3, 2, 0, "south", Axis.Z, 0, 0, 1),
    WEST(4, 5, 1, "west", Axis.X, -1, 0, 0),
    EAST(5, 4, 3, "east", Axis.X, 1, 0, 0);

    private static final Direction[] BY_3D = {DOWN, UP, NORTH, SOUTH, WEST, EAST};
    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};

    private final int data3d, opposite, data2d;
    private final String name;
    private final Axis axis;
    private final Vec3i normal;

    Direction(int data3d, int opposite, int data2d, String name, Axis axis, int x, int y, int z) {
        this.data3d = data3d; this.opposite = opposite; this.data2d = data2d;
        this.name = name; this.axis = axis; this.normal = new Vec3i(x, y, z);
    }

    public static Direction m_122376_(int value) { return BY_3D[Math.abs(value % BY_3D.length)]; }
    public static Direction m_122407_(int value) { return BY_2D[Math.abs(value % BY_2D.length)]; }

    public int m_122411_() { return data3d; }
    public Axis m_122434_() { return axis; }
    public Axis getAxis() { return m_122434_(); }
    public Vec3i m_122436_() { return normal; }
    public Direction m_122424_() { return BY_3D[opposite]; }
    public Direction getOpposite() { return m_122424_(); }
    public int m_122429_() { return normal.m_123341_(); }
    public int m_122430_() { return normal.m_123342_(); }
    public int m_122431_() { return normal.m_123343_(); }
    public float m_122435_() { return (float) ((data2d & 3) * 90); }

    public Quaternionf m_253075_() {
        float half = (float) Math.PI / 2, pi = (float) Math.PI;
        return switch (this) {
            case DOWN -> new Quaternionf().rotationX(pi);
            case UP -> new Quaternionf();
            case NORTH -> new Quaternionf().rotationXYZ(half, 0, pi);
            case SOUTH -> new Quaternionf().rotationX(half);
            case WEST -> new Quaternionf().rotationXYZ(half, 0, half);
            case EAST -> new Quaternionf().rotationXYZ(half, 0, -half);
        };
    }

    @Override public String toString() { return name; }

    public enum Axis implements StringRepresentable {
        X("x"), Y("y"), Z("z");

        private final String name;
        Axis(String name) { this.name = name; }

        public boolean m_122479_() { return this != Y; }
        public boolean isHorizontal() { return m_122479_(); }
        @Override public String toString() { return name; }
    }
}
