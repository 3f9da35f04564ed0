// Stand-in for Minecraft 1.20.1's LootContextParam: only what the mod calls; not the real game.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParam<T> {
    private final String name;

    public LootContextParam(String name) { this.name = name; }

    public String getName() { return name; }
    @Override public String toString() { return "<parameter " + name + ">"; }
}
