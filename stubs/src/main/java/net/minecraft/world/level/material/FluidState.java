// Stand-in for Minecraft 1.20.1's FluidState: only what the mod calls; not the real game.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public class FluidState {
    public static final FluidState EMPTY = new FluidState(Fluid.EMPTY, 0);

    private final Fluid fluid;
    private final int amount;

    public FluidState(Fluid fluid, int amount) { this.fluid = fluid; this.amount = amount; }

    public Fluid getType() { return fluid; }
    public boolean isEmpty() { return fluid.isEmpty(); }
    public boolean m_76178_() { return isEmpty(); }
    public boolean is(TagKey<Fluid> tag) { return fluid.tags.contains(tag); }
    public boolean m_205070_(TagKey<Fluid> tag) { return is(tag); }
}
