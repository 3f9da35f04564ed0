// Stand-in for JEI's plugin loading (the host side of the JEI API): finds @JeiPlugin classes and runs their registrations; not the real JEI.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/** What the plugins registered: categories, recipes, catalysts and transfer handlers; lays out a recipe. */
public final class JeiRuntime implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration,
        IRecipeTransferRegistration, IJeiHelpers, IGuiHelper {
    public record Transfer(Class<?> containerClass, MenuType<?> menuType, RecipeType<?> recipeType,
                           int recipeSlotStart, int recipeSlotCount, int inventorySlotStart, int inventorySlotCount) {}
    public record Slot(RecipeIngredientRole role, int x, int y, List<ItemStack> stacks) {}

    public final List<IModPlugin> plugins = new ArrayList<>();
    public final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    public final List<Transfer> transfers = new ArrayList<>();

    /** Constructs every @JeiPlugin among the given classes and calls its registration methods in JEI's order. */
    public static JeiRuntime load(Iterable<Class<?>> classes) throws ReflectiveOperationException {
        JeiRuntime jei = new JeiRuntime();
        for (Class<?> type : classes)
            if (type.isAnnotationPresent(JeiPlugin.class) && IModPlugin.class.isAssignableFrom(type))
                jei.plugins.add((IModPlugin) type.getDeclaredConstructor().newInstance());
        // Only these four hooks run. JEI also calls a plugin's subtype, ingredient, GUI-handler
        // and runtime hooks.
        jei.plugins.forEach(p -> p.registerCategories(jei));
        jei.plugins.forEach(p -> p.registerRecipes(jei));
        jei.plugins.forEach(p -> p.registerRecipeCatalysts(jei));
        jei.plugins.forEach(p -> p.registerRecipeTransferHandlers(jei));
        return jei;
    }

    @Override public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
        // A second category with an equal recipe type silently replaces the first. JEI rejects a
        // duplicate category type with an exception.
        for (IRecipeCategory<?> category : recipeCategories) categories.put(category.getRecipeType(), category);
    }
    @Override public IJeiHelpers getJeiHelpers() { return this; }
    @Override public IGuiHelper getGuiHelper() { return this; }

    @Override public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
        recipes.computeIfAbsent(recipeType, t -> new ArrayList<>()).addAll(list);
    }

    @Override public void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes) {
        for (RecipeType<?> type : recipeTypes) catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(ingredient);
    }

    @Override public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(Class<? extends C> containerClass,
            MenuType<C> menuType, RecipeType<R> recipeType, int recipeSlotStart, int recipeSlotCount,
            int inventorySlotStart, int inventorySlotCount) {
        transfers.add(new Transfer(containerClass, menuType, recipeType, recipeSlotStart, recipeSlotCount, inventorySlotStart, inventorySlotCount));
    }

    @Override public IDrawable createBlankDrawable(int width, int height) { return drawable(width, height); }
    /**
     * Ignores the ingredient and returns a blank 16 by 16 drawable that draws nothing, where JEI
     * renders the ingredient itself.
     */
    @Override public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) { return drawable(16, 16); }

    private static IDrawable drawable(int width, int height) {
        return new IDrawable() {
            @Override public int getWidth() { return width; }
            @Override public int getHeight() { return height; }
            @Override public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {}
        };
    }

    /** The slots the recipe's category lays out for it. */
    @SuppressWarnings("unchecked")
    public <T> List<Slot> layout(RecipeType<T> type, T recipe) {
        List<Slot> slots = new ArrayList<>();
        IRecipeLayoutBuilder builder = (role, x, y) -> {
            Slot slot = new Slot(role, x, y, new ArrayList<>());
            slots.add(slot);
            return new IRecipeSlotBuilder() {
                @Override public IRecipeSlotBuilder addIngredients(Ingredient ingredient) {
                    slot.stacks().addAll(Arrays.asList(ingredient.m_43908_()));
                    return this;
                }
                @Override public IRecipeSlotBuilder addItemStack(ItemStack itemStack) {
                    slot.stacks().add(itemStack);
                    return this;
                }
            };
        };
        ((IRecipeCategory<T>) categories.get(type)).setRecipe(builder, recipe, new mezz.jei.api.recipe.IFocusGroup() {});
        return slots;
    }
}
