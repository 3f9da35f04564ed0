/*
 * Lists the electronics workbench recipes in JEI. The plugin declares one RecipeType, registers a
 * Category to lay it out and loads the ElectronicRecipe entries from the client level when there
 * is one. It also marks the workbench item as their catalyst and lets JEI move ingredients into an
 * ElectronicMenu. Category places inputs and the output in setRecipe and paints matching frames
 * and an arrow in draw, so the two sets of coordinates must stay aligned.
 */
package dev.gartenex.compat;

import dev.gartenex.electronics.ElectronicContent;
import dev.gartenex.electronics.ElectronicMenu;
import dev.gartenex.electronics.ElectronicRecipe;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

@JeiPlugin
public final class ElectronicJeiPlugin implements IModPlugin {
    /**
     * Shared by every registration call and by Category, tying the category, recipes, catalyst and
     * transfer handler together.
     */
    public static final RecipeType<ElectronicRecipe> TYPE = new RecipeType<>(
            new ResourceLocation("gartenex", "electronics"),
            ElectronicRecipe.class);

    @Override
    public ResourceLocation getPluginUid() {
        return new ResourceLocation("gartenex", "electronics_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(new Category(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // With no client level there are no recipes to read, so none are added.
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level != null) {
            registration.addRecipes(TYPE, level.m_7465_().m_44013_(ElectronicContent.RECIPE_TYPE.get()));
        }
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        registration.addRecipeCatalyst(new ItemStack(ElectronicContent.WORKBENCH_ITEM.get()), TYPE);
    }

    @Override
    public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
        // Under JEI's transfer handler arguments, menu slots 1 to 9 take the recipe grid and slots
        // 10 to 45 (36 in all) are searched for ingredients; slot 0 is in neither range.
        registration.addRecipeTransferHandler(ElectronicMenu.class, ElectronicContent.MENU.get(), TYPE, 1, 9, 10, 36);
    }

    private static final class Category implements IRecipeCategory<ElectronicRecipe> {
        private final IDrawable background;
        private final IDrawable icon;

        Category(IGuiHelper helper) {
            // 150 by 80 holds the 3x3 grid spanning x 7..61 and the output frame ending at 129.
            this.background = helper.createBlankDrawable(150, 80);
            this.icon = helper.createDrawableIngredient(VanillaTypes.ITEM_STACK,
                    new ItemStack(ElectronicContent.WORKBENCH_ITEM.get()));
        }

        @Override
        public RecipeType<ElectronicRecipe> getRecipeType() {
            return TYPE;
        }

        @Override
        public net.minecraft.network.chat.Component getTitle() {
            return net.minecraft.network.chat.Component.m_237115_("container.gartenex.electronics");
        }

        @Override
        public IDrawable getBackground() {
            return background;
        }

        @Override
        public IDrawable getIcon() {
            return icon;
        }

        @Override
        public void setRecipe(IRecipeLayoutBuilder builder, ElectronicRecipe recipe, IFocusGroup focuses) {
            // Slots are created only for cells the recipe uses, row-major and anchored top-left.
            // For a 2-wide recipe, row 1 column 0 reads ingredient 0 + 1 * 2 = 2 and sits at (8,
            // 26).
            for (int row = 0; row < recipe.height(); row++) {
                for (int column = 0; column < recipe.width(); column++) {
                    builder.addSlot(RecipeIngredientRole.INPUT, 8 + column * 18, 8 + row * 18)
                            .addIngredients(recipe.m_7527_().get(column + row * recipe.width()));
                }
            }
            // The output sits at 112,26, inside the frame that draw paints at 111,25. It reads the
            // client level's m_9598_, so a level must be loaded.
            builder.addSlot(RecipeIngredientRole.OUTPUT, 112, 26)
                    .addItemStack(recipe.m_8043_(Minecraft.m_91087_().f_91073_.m_9598_()));
        }

        @Override
        public void draw(ElectronicRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics graphics,
                double mouseX, double mouseY) {
            graphics.m_280509_(1, 1, 149, 79, 0xFF213034);
            // All nine frames are drawn whatever the recipe size. Each is 18 pixels wide and
            // starts one pixel before the matching slot from setRecipe.
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    int x = 7 + column * 18;
                    int y = 7 + row * 18;
                    graphics.m_280509_(x, y, x + 18, y + 18, 0xFF0B1619);
                    graphics.m_280509_(x + 1, y + 1, x + 17, y + 17, 0xFF334447);
                }
            }
            graphics.m_280509_(111, 25, 129, 43, 0xFF0B1619);
            graphics.m_280509_(112, 26, 128, 42, 0xFF334447);
            // The arrow glyph sits in the gap between the grid frames, which end at x 61, and the
            // output frame at 111.
            graphics.m_280056_(Minecraft.m_91087_().f_91062_, "\u2192", 81, 31, 0xFFA3D7AC, false);
        }
    }
}
