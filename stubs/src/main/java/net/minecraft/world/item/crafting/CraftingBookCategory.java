// Stand-in for Minecraft 1.20.1's CraftingBookCategory: only what the mod calls; not the real game.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    BUILDING("building"),
    REDSTONE("redstone"),
    EQUIPMENT("equipment"),
    MISC("misc");

    private final String name;

    CraftingBookCategory(String name) { this.name = name; }

    static CraftingBookCategory byName(String name) {
        for (CraftingBookCategory c : values()) if (c.name.equals(name)) return c;
        return MISC;
    }
}
