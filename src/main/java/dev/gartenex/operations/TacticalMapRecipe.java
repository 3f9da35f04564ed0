/*
 * Wraps a parsed shapeless recipe so its result is always the tactical map item, taking the id of
 * a bound map found in the grid. The Serializer parses and transfers recipes through the stock
 * shapeless serializer and rewraps each one. Recipe JSON and network data therefore keep the
 * ordinary shapeless format.
 */
package dev.gartenex.operations;

import com.google.gson.JsonObject;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapelessRecipe;

public final class TacticalMapRecipe extends ShapelessRecipe {
    public TacticalMapRecipe(ShapelessRecipe recipe) {
        // Everything except the result is taken from the parsed recipe. The displayed result
        // becomes a plain tactical map.
        super(recipe.m_6423_(), recipe.m_6076_(), recipe.m_245232_(), new ItemStack(OperationContent.MAP.get()), recipe.m_7527_());
    }

    /** Carries the map id of a filled map in the grid over to the result. */
    @Override
    public ItemStack m_5874_(CraftingContainer grid, RegistryAccess access) {
        ItemStack result = new ItemStack(OperationContent.MAP.get());
        for (int i = 0; i < grid.m_6643_(); i++) {
            ItemStack ingredient = grid.m_8020_(i);
            // Every grid slot is checked. If several bound maps are present, each later one
            // overwrites the id, so the last in grid order wins.
            if (ingredient.m_150930_(Items.f_42573_) && TacticalMapItem.id(ingredient) >= 0)
                result.m_41784_().m_128405_("map", TacticalMapItem.id(ingredient));
        }
        // With no bound map in the grid, the result has no map tag and binds a new map on first
        // use.
        return result;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        // Points at the registered Serializer, so synced recipes come back as this wrapped type.
        return OperationContent.MAP_RECIPE.get();
    }

    public static final class Serializer implements RecipeSerializer<TacticalMapRecipe> {
        private final ShapelessRecipe.Serializer delegate = new ShapelessRecipe.Serializer();

        @Override
        public TacticalMapRecipe m_6729_(ResourceLocation id, JsonObject json) {
            return new TacticalMapRecipe(delegate.m_6729_(id, json));
        }

        @Override
        public TacticalMapRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            return new TacticalMapRecipe(delegate.m_8005_(id, buffer));
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, TacticalMapRecipe recipe) {
            // Writes only the shapeless data; the read side rebuilds the wrapper around it.
            delegate.m_6178_(buffer, recipe);
        }
    }
}
