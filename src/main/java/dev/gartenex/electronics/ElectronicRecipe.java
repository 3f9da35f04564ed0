/*
 * Wraps a vanilla ShapedRecipe so that electronics recipes are parsed, matched and synced like
 * shaped crafting, but report their own recipe type and serializer. That type is what
 * ElectronicMenu queries. m_5874_ is the one method that adds behaviour: a reinforced battery
 * output takes the summed charge of its inputs. The Serializer hands JSON and network data to
 * ShapedRecipe.Serializer and wraps its result.
 */
package dev.gartenex.electronics;

import com.google.gson.JsonObject;

import dev.gartenex.recon.BatteryItem;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;

public final class ElectronicRecipe implements Recipe<CraftingContainer> {
    private final ShapedRecipe shaped;
    public ElectronicRecipe(ShapedRecipe shaped) { this.shaped = shaped; }
    public ShapedRecipe shaped() { return shaped; }
    public int width() { return shaped.m_44220_(); }
    public int height() { return shaped.m_44221_(); }

    @Override
    public boolean m_5818_(CraftingContainer grid, Level level) {
        return shaped.m_5818_(grid, level);
    }

    @Override
    public ItemStack m_5874_(CraftingContainer grid, RegistryAccess access) {
        ItemStack output = shaped.m_5874_(grid, access);
        // A reinforced battery takes the combined charge of the batteries it is made from
        if (output.m_150930_(ElectronicContent.REINFORCED_BATTERY.get())) {
            int energy = 0;
            // Every grid slot is passed to BatteryItem.energy and the results are added together.
            // For example, inputs holding 2500 and 1000 give 3500, which setEnergy then stores on
            // the output.
            for (int i = 0; i < grid.m_6643_(); ++i) energy += BatteryItem.energy(grid.m_8020_(i));
            BatteryItem.setEnergy(output, energy);
        }
        return output;
    }

    @Override public boolean m_8004_(int width, int height) { return shaped.m_8004_(width, height); }
    @Override public ItemStack m_8043_(RegistryAccess access) { return shaped.m_8043_(access); }
    @Override public NonNullList<Ingredient> m_7527_() { return shaped.m_7527_(); }
    @Override public String m_6076_() { return shaped.m_6076_(); }
    @Override public ResourceLocation m_6423_() { return shaped.m_6423_(); }
    /**
     * Returning the registered electronics type is what lets ElectronicMenu's lookup find these
     * recipes.
     */
    @Override public RecipeType<?> m_6671_() {
        return ElectronicContent.RECIPE_TYPE.get();
    }
    @Override public RecipeSerializer<?> m_7707_() { return ElectronicContent.RECIPE_SERIALIZER.get(); }
    @Override public boolean m_5598_() { return true; }
    @Override public ItemStack m_8042_() {
        return new ItemStack(ElectronicContent.WORKBENCH_ITEM.get());
    }

    public static final class Serializer implements RecipeSerializer<ElectronicRecipe> {
        /**
         * A single delegate per serializer. m_6178_ writes only the wrapped shaped recipe, so
         * m_8005_ reads back exactly what the delegate wrote.
         */
        private final ShapedRecipe.Serializer delegate = new ShapedRecipe.Serializer();
        @Override
        public ElectronicRecipe m_6729_(ResourceLocation id, JsonObject json) {
            // The JSON is passed unchanged, so recipe files use the same keys as shaped crafting
            // recipes.
            return new ElectronicRecipe(delegate.m_6729_(id, json));
        }
        @Override
        public ElectronicRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            return new ElectronicRecipe(delegate.m_8005_(id, buf));
        }
        @Override
        public void m_6178_(FriendlyByteBuf buf, ElectronicRecipe recipe) {
            delegate.m_6178_(buf, recipe.shaped);
        }
    }
}
