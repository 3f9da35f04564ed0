/*
 * Wraps a shaped crafting recipe and delegates matching, ingredients, id, size checks and JSON or
 * network encoding to it. The result it builds carries over the tag and the proportional damage of
 * the first camo armor found in the grid. Remainders also come from the shaped recipe, except that
 * slots whose stack BandolierData reports as attached are emptied. The nested serializer reads and
 * writes only the wrapped shaped recipe, so the wrapper adds no data of its own.
 */
package dev.gartenex.expansion;

import com.google.gson.JsonObject;

import dev.gartenex.item.CamoArmorItem;
import dev.gartenex.update.BandolierData;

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

/** Shaped upgrade recipe that keeps the tag and relative damage of the camo armor input. */
public final class UpgradeRecipe implements Recipe<CraftingContainer> {
    private final ShapedRecipe shaped;
    public UpgradeRecipe(ShapedRecipe shaped) { this.shaped = shaped; }
    public int width() { return shaped.m_44220_(); } public int height() { return shaped.m_44221_(); }
    @Override public boolean m_5818_(CraftingContainer input, Level level) { return shaped.m_5818_(input, level); }
    /**
     * Starts from the shaped result, then scans the slots in order and uses only the first
     * CamoArmorItem; the break stops later armor pieces from overwriting it. Damage is scaled by
     * the ratio of max damage and then rounded. For example, an input at 150 of 300 going into a
     * result with a max of 500 gives round(0.5 × 500) = 250. If the input is not damageable, the
     * result keeps the damage the shaped recipe gave it.
     */
    @Override public ItemStack m_5874_(CraftingContainer input, RegistryAccess access) {
        ItemStack result = shaped.m_5874_(input, access);
        for (int i = 0; i < input.m_6643_(); i++) { ItemStack old = input.m_8020_(i);
            if (old.m_41720_() instanceof CamoArmorItem) { if (old.m_41782_()) result.m_41751_(old.m_41783_().m_6426_());
                if (old.m_41763_()) result.m_41721_(Math.round(old.m_41773_() / (float) old.m_41776_() * result.m_41776_())); break; } }
        return result;
    }
    @Override public NonNullList<ItemStack> m_7457_(CraftingContainer input) {
        // Each slot holding an attached stack gets the empty stack in place of the shaped recipe's
        // leftover, so nothing is left in that slot after crafting.
        NonNullList<ItemStack> result = shaped.m_7457_(input); for (int i = 0; i < input.m_6643_(); i++) if (BandolierData.attached(input.m_8020_(i))) result.set(i, ItemStack.f_41583_);
        return result;
    }
    @Override public boolean m_8004_(int width, int height) { return shaped.m_8004_(width, height); }
    @Override public ItemStack m_8043_(RegistryAccess access) { return shaped.m_8043_(access); }
    @Override public NonNullList<Ingredient> m_7527_() { return shaped.m_7527_(); }
    @Override public ResourceLocation m_6423_() { return shaped.m_6423_(); }
    @Override public RecipeType<?> m_6671_() { return ExpansionContent.UPGRADE_TYPE.get(); }
    @Override public RecipeSerializer<?> m_7707_() { return ExpansionContent.UPGRADE_SERIALIZER.get(); }
    @Override public boolean m_5598_() { return true; }

    public static class Serializer implements RecipeSerializer<UpgradeRecipe> {
        private final ShapedRecipe.Serializer shapedSerializer = new ShapedRecipe.Serializer();
        @Override public UpgradeRecipe m_6729_(ResourceLocation id, JsonObject json) { return new UpgradeRecipe(shapedSerializer.m_6729_(id, json)); }
        @Override public UpgradeRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) { return new UpgradeRecipe(shapedSerializer.m_8005_(id, buffer)); }
        @Override public void m_6178_(FriendlyByteBuf buffer, UpgradeRecipe recipe) { shapedSerializer.m_6178_(buffer, recipe.shaped); }
    }
}
