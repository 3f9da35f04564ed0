// Stand-in for Minecraft 1.20.1's DoubleBlockHalf: only what the mod calls; not the real game.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf {
    UPPER, LOWER;

    @Override public String toString() { return name().toLowerCase(java.util.Locale.ROOT); }
}
