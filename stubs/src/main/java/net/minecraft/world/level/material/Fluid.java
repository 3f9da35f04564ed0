// Stand-in for Minecraft 1.20.1's Fluid: only what the mod calls; not the real game.
package net.minecraft.world.level.material;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.tags.TagKey;

public class Fluid {
    public static final Fluid EMPTY = new Fluid("empty");

    private final String name;
    /** Tags this fluid belongs to. */
    public final Set<TagKey<Fluid>> tags = new HashSet<>();

    public Fluid(String name) { this.name = name; }

    public boolean isEmpty() { return this == EMPTY; }
    @Override public String toString() { return "Fluid{" + name + "}"; }
}
