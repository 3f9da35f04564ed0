// Stand-in for Minecraft 1.20.1's Stats: only what the mod calls; not the real game.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public class Stats {
    public static final StatType<Item> f_12982_ = new StatType<>("minecraft:used");
    public static final StatType<Item> f_12983_ = new StatType<>("minecraft:broken");
}
