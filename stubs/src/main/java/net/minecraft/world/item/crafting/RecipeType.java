// Stand-in for Minecraft 1.20.1's RecipeType: only what the mod calls; not the real game.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> f_44107_ = named("crafting");
    RecipeType<Recipe<?>> f_44113_ = named("smithing");

    private static <T extends Recipe<?>> RecipeType<T> named(String name) {
        return new RecipeType<T>() {
            @Override public String toString() { return name; }
        };
    }
}
