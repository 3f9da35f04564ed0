// Stand-in for Forge's EffectiveSide: the side of the current thread, set by the launcher.
package net.minecraftforge.fml.util.thread;

import net.minecraftforge.fml.LogicalSide;

public final class EffectiveSide {
    private static final ThreadLocal<LogicalSide> SIDE = ThreadLocal.withInitial(() -> LogicalSide.SERVER);

    private EffectiveSide() {}

    public static LogicalSide get() { return SIDE.get(); }
}
