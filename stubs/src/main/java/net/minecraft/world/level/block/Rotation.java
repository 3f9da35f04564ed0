// Stand-in for Minecraft 1.20.1's Rotation: only what the mod calls; not the real game.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    /** Turns a horizontal direction about the vertical axis; up and down stay. */
    public Direction rotate(Direction d) {
        if (d == Direction.UP || d == Direction.DOWN) return d;
        int turns = ordinal();
        Direction out = d;
        for (int i = 0; i < turns; i++) out = clockwise(out);
        return out;
    }
    public Direction m_55954_(Direction d) { return rotate(d); }

    private static Direction clockwise(Direction d) {
        return switch (d) {
            case NORTH -> Direction.EAST;
            case EAST -> Direction.SOUTH;
            case SOUTH -> Direction.WEST;
            case WEST -> Direction.NORTH;
            default -> d;
        };
    }
}
