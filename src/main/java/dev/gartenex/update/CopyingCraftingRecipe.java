/*
 * Wraps a shapeless recipe so that crafting carries data from an input item onto the output, in
 * one of two modes picked by the poison flag. In copy mode the grid must hold a CamoArmorItem, and
 * the wrapped recipe must turn it into a different CamoArmorItem variant, which then receives the
 * input's tag. In poison mode the grid must hold the SPEAR item, and a single copy of it comes out
 * with PoisonCharges set from the "poison charges" setting. Shape, ingredients, id, group and
 * category are all taken from the wrapped recipe, and the nested Serializer adds only the mode
 * flag.
 */
package dev.gartenex.update;

import com.google.gson.JsonObject;

import dev.gartenex.expansion.ExpansionContent;
import dev.gartenex.item.CamoArmorItem;
import dev.gartenex.settings.Settings;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.Level;

public final class CopyingCraftingRecipe implements CraftingRecipe {
    /**
     * The wrapped recipe decides the grid layout and ingredients. In copy mode its result item is
     * the armor that the input is turned into.
     */
    private final ShapelessRecipe recipe;
    /**
     * True selects spear poisoning and false selects armor copying. The same flag also chooses
     * which serializer m_7707_ reports.
     */
    private final boolean poison;

    public CopyingCraftingRecipe(ShapelessRecipe recipe, boolean poison) {
        this.recipe = recipe;
        this.poison = poison;
    }

    public boolean matches(CraftingContainer container, Level level) {
        // The wrapped recipe must accept the grid first, so equipment only has to find the stack
        // whose data is carried over.
        if (!recipe.m_5818_(container, level)) return false;
        ItemStack original = equipment(container);
        if (original.m_41619_()) return false;
        // A spear with no tag counts as having no charges, and poisoning is refused only once the
        // stored charges reach the setting. E.g. with a setting of 3, a spear holding 2 matches
        // and one holding 3 does not.
        if (poison) return !original.m_41782_() || original.m_41783_().m_128451_("PoisonCharges") < Settings.integer(level, "poison charges");
        ItemStack result = recipe.m_8043_(level.m_9598_());
        // The target must be a different CamoArmorItem with the same isReinforced value and the
        // same m_40402_ value. So a recipe whose result is the input item itself never matches.
        return original.m_41720_() != result.m_41720_() && original.m_41720_() instanceof CamoArmorItem from && result.m_41720_() instanceof CamoArmorItem to
                && from.isReinforced() == to.isReinforced() && from.m_40402_() == to.m_40402_();
    }

    /**
     * Returns the first matching stack in slot order, or the f_41583_ stack when none matches. A
     * later matching stack is ignored even if it sits in the grid.
     */
    private ItemStack equipment(CraftingContainer container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (poison ? stack.m_150930_(ExpansionContent.SPEAR.get()) : stack.m_41720_() instanceof CamoArmorItem) return stack;
        }
        return ItemStack.f_41583_;
    }

    public ItemStack assemble(CraftingContainer container, RegistryAccess access) {
        ItemStack original = equipment(container);
        if (original.m_41619_()) return ItemStack.f_41583_;
        // Poison mode copies the spear itself with a count of 1. Copy mode takes the wrapped
        // recipe's output item.
        ItemStack result = poison ? original.m_255036_(1) : recipe.m_5874_(container, access);
        // The whole tag of the input armor goes onto the new variant, so its stored data survives
        // the change of item.
        if (!poison && original.m_41782_()) result.m_41751_(original.m_41783_().m_6426_());
        // The configured value replaces any charges already present rather than adding to them.
        if (poison) result.m_41784_().m_128405_("PoisonCharges", Settings.integer("poison charges"));
        return result;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return recipe.m_8004_(width, height);
    }

    public NonNullList<ItemStack> getRemainingItems(CraftingContainer container) {
        NonNullList<ItemStack> remainder = recipe.m_7457_(container);
        // Poison mode keeps the wrapped recipe's remainders unchanged.
        if (poison) return remainder;
        // Attached bandolier stays with the armor instead of being left in the grid
        for (int i = 0; i < container.m_6643_(); i++) if (BandolierData.attached(container.m_8020_(i))) remainder.set(i, ItemStack.f_41583_);
        return remainder;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        // This is the result reported without a grid. In poison mode it already shows the
        // configured charge count.
        ItemStack result = recipe.m_8043_(access).m_41777_();
        if (poison) result.m_41784_().m_128405_("PoisonCharges", Settings.integer("poison charges"));
        return result;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        return recipe.m_7527_();
    }

    @Override
    public ResourceLocation m_6423_() {
        return recipe.m_6423_();
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        // Each mode names its own serializer, so a recipe is read back in the mode it was written
        // in.
        return poison ? UpdateContent.POISON.get() : UpdateContent.RECOLOR.get();
    }

    @Override
    public CraftingBookCategory m_245232_() {
        return recipe.m_245232_();
    }

    @Override
    public String m_6076_() {
        return recipe.m_6076_();
    }

    /**
     * Each grid-taking override here forwards to the matching named method above, so both entry
     * points share one logic.
     */
    @Override
    public NonNullList<ItemStack> m_7457_(CraftingContainer container) {
        return getRemainingItems(container);
    }

    @Override
    public ItemStack m_5874_(CraftingContainer container, RegistryAccess access) {
        return assemble(container, access);
    }

    @Override
    public boolean m_5818_(CraftingContainer container, Level level) {
        return matches(container, level);
    }

    /**
     * Reads and writes the shapeless format through the delegate and attaches its own fixed poison
     * flag. The flag is never written, so both sides must resolve the recipe through the same
     * registered serializer.
     */
    public static final class Serializer implements RecipeSerializer<CopyingCraftingRecipe> {
        private final ShapelessRecipe.Serializer delegate = new ShapelessRecipe.Serializer();
        private final boolean poison;

        public Serializer(boolean poison) {
            this.poison = poison;
        }

        @Override
        public CopyingCraftingRecipe m_6729_(ResourceLocation id, JsonObject json) {
            return new CopyingCraftingRecipe(delegate.m_6729_(id, json), poison);
        }

        @Override
        public CopyingCraftingRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            return new CopyingCraftingRecipe(delegate.m_8005_(id, buffer), poison);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, CopyingCraftingRecipe recipe) {
            delegate.m_6178_(buffer, recipe.recipe);
        }
    }
}
