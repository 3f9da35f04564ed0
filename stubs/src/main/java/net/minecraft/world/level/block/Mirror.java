// Stand-in for Minecraft 1.20.1's Mirror: only what the mod calls; not the real game.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    /** The rotation that mirrors the given facing: a half turn when it points across the mirror plane. */
    public Rotation getRotation(Direction d) {
        boolean alongZ = d == Direction.NORTH || d == Direction.SOUTH;
        boolean alongX = d == Direction.EAST || d == Direction.WEST;
        return switch (this) {
            case LEFT_RIGHT -> alongZ ? Rotation.CLOCKWISE_180 : Rotation.NONE;
            case FRONT_BACK -> alongX ? Rotation.CLOCKWISE_180 : Rotation.NONE;
            default -> Rotation.NONE;
        };
    }
    public Rotation m_54846_(Direction d) { return getRotation(d); }
}
