/*
 * Draws a book-style screen in one of two modes chosen at construction: a five-page note that
 * pages through translated changelog text, or a field guide over every recipe in the gartenex
 * namespace. In guide mode, init collects and sorts those recipes into all, and filter narrows
 * them into recipes by search text and selected category. Page 0 is the home spread and page n
 * shows recipes entry n - 1. Buttons and the search box change page, section, category and the
 * scroll offsets. Each render reads that shared state, clamps the offsets and records the stack
 * under the mouse for a tooltip drawn last.
 */
package dev.gartenex.client;

import dev.gartenex.electronics.ElectronicRecipe;
import dev.gartenex.expansion.PatchItem;
import dev.gartenex.expansion.UpgradeRecipe;
import dev.gartenex.item.CamoArmorItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraftforge.registries.ForgeRegistries;

public final class GuideScreen extends Screen {
    /**
     * True selects the note mode, which has five changelog pages and no search or categories. The
     * value is fixed for the screen's life.
     */
    private final boolean log;
    /**
     * Holds every gartenex recipe sorted by result name; recipes below is the subset passing the
     * current search and category.
     */
    private List<Recipe<?>> all = List.of();
    private List<Recipe<?>> recipes = List.of();
    private EditBox search;
    /**
     * Ranges from 0 to recipes.size() in guide mode and from 0 to 4 in note mode.
     */
    private int page;
    /**
     * 0 shows pages and 1 shows the controls text. The page value is kept while section is 1.
     */
    private int section;
    private int category;
    private int textScroll;
    private int materialsScroll;
    private int bookX;
    private int bookY;
    private int bookW;
    private int bookH;
    private int column;
    /**
     * Cleared at the start of each render and set by icons or material rows under the mouse.
     */
    private ItemStack hover = ItemStack.f_41583_;
    private Button categoryButton;
    private Button previous;
    private Button next;
    /**
     * Index order matches the numbers category(ItemStack) returns, so index 0 ("all") turns
     * category filtering off.
     */
    private static final String[] CATEGORIES = {
            "all", "armor", "weapons", "equipment", "electronics", "blocks", "patches"
    };

    public GuideScreen(boolean log) {
        super(Component.m_237115_("item.gartenex." + (log ? "author_note" : "field_guide")));
        this.log = log;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private Component text(String key) {
        return Component.m_237115_("guide.gartenex." + key);
    }

    private Button button(Component message, int x, int y, int w, Runnable action) {
        return m_142416_(Button.m_253074_(message, button -> action.run())
                .m_252987_(x, y, w, 18).m_253136_());
    }

    @Override
    protected void m_7856_() {
        // The book is capped at 360 by 284 and centred. On a 400 by 300 screen, bookW is 360,
        // bookX 20, bookH 284, bookY 8, and each column is (360 - 36) / 2 = 162 wide.
        bookW = Math.min(360, f_96543_ - 8);
        bookH = Math.min(284, f_96544_ - 12);
        bookX = (f_96543_ - bookW) / 2;
        bookY = (f_96544_ - bookH) / 2;
        column = (bookW - 36) / 2;
        if (!log) {
            // Rebuilt on every init. Keeps only recipes in the "gartenex" namespace, sorted by
            // result display name.
            all = f_96541_.f_91073_.m_7465_().m_44051_().stream()
                    .filter(recipe -> recipe.m_6423_().m_135827_().equals("gartenex"))
                    .sorted(Comparator.comparing(recipe -> result(recipe).m_41786_().getString()))
                    .toList();
            // Reads the old box before replacing it, so the query survives a re-init, which
            // rebuilds every widget.
            String old = search == null ? "" : search.m_94155_();
            search = new EditBox(f_96547_, bookX + 12, bookY + 27, bookW - 122, 18,
                    text("search"));
            search.m_94199_(64);
            search.m_257771_(text("search"));
            search.m_94144_(old);
            // Any edit jumps to the first matching recipe rather than home; filter then lowers
            // page if fewer results remain.
            search.m_94151_(value -> {
                page = 1;
                section = 0;
                resetScroll();
                filter();
            });
            m_142416_(search);
            // Cycles through the categories and wraps from patches back to all.
            categoryButton = button(text("category_" + CATEGORIES[category]), bookX + bookW - 104, bookY + 27, 92, () -> {
                category = (category + 1) % CATEGORIES.length;
                page = 1;
                section = 0;
                resetScroll();
                filter();
            });
            categoryButton.m_257544_(Tooltip.m_257550_(text("category_hint")));
            // filter must run after search exists, because it reads the box's text, and after
            // categoryButton, so that label gets refreshed.
            filter();
            button(text("home"), bookX + 12, bookY + bookH - 26, 62, () -> { section = 0; page = 0; resetScroll(); });
            button(text("controls_title"), bookX + 78, bookY + bookH - 26, 86, () -> { section = 1; resetScroll(); });
        }
        // In guide mode the previous button starts at 176 to clear the home and controls buttons
        // on its left.
        previous = button(Component.m_237113_("<"), bookX + (log ? 12 : 176), bookY + bookH - 26, 22, () -> changePage(-1));
        next = button(Component.m_237113_(">"), bookX + bookW - 34, bookY + bookH - 26, 22, () -> changePage(1));
    }

    private void resetScroll() {
        materialsScroll = 0;
        textScroll = 0;
    }

    private ItemStack result(Recipe<?> recipe) {
        return recipe.m_8043_(f_96541_.f_91073_.m_9598_());
    }

    /**
     * Checks run in order, so a type match wins over the id tests: a CamoArmorItem counts as armor
     * even if its id holds a weapon word. Electronics words are tested before weapons, and
     * anything unmatched counts as equipment (3).
     */
    private int category(ItemStack stack) {
        Item item = stack.m_41720_();
        if (item instanceof CamoArmorItem) return 1;
        if (item instanceof PatchItem) return 6;
        if (item instanceof BlockItem) return 5;
        String id = ForgeRegistries.ITEMS.getKey(item).m_135815_();
        if (id.contains("battery") || id.contains("drone") || id.contains("radar")
                || id.contains("night_vision")) return 4;
        if (item instanceof SwordItem || id.contains("grenade") || id.contains("turret")
                || Set.of("molotov", "c4", "timed_bomb", "detonator", "gas_bottle",
                        "flamethrower").contains(id)) return 2;
        return 3;
    }

    private void filter() {
        // An empty query matches every name, since contains with an empty string is true.
        String query = search.m_94155_().toLowerCase(Locale.ROOT).trim();
        recipes = all.stream().filter(recipe -> (category == 0 || category(result(recipe)) == category)
                && result(recipe).m_41786_().getString().toLowerCase(Locale.ROOT).contains(query)).toList();
        // Keeps page within the new result count; with no results it becomes 0.
        page = Math.min(page, recipes.size());
        if (categoryButton != null) categoryButton.m_93666_(text("category_" + CATEGORIES[category]));
    }

    /**
     * Leaving the controls section lands on page 1 for next and on home for previous. Otherwise
     * page moves within 0 to 4 in note mode, or 0 to the result count.
     */
    private void changePage(int delta) {
        if (section != 0) {
            section = 0;
            page = delta > 0 ? 1 : 0;
        } else {
            int max = log ? 4 : recipes.size();
            page = Math.max(0, Math.min(max, page + delta));
        }
        resetScroll();
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double amount) {
        // Wheel events outside the text area between header and footer fall back to default
        // handling.
        if (mouseX < bookX || mouseX > bookX + bookW
                || mouseY < bookY + 49 || mouseY > bookY + bookH - 28) {
            return super.m_6050_(mouseX, mouseY, amount);
        }
        // Over the left half of a recipe page the wheel scrolls the materials list two rows per
        // notch; elsewhere it scrolls text three lines. Only the lower bound of 0 is enforced
        // here; the upper bound is clamped while drawing.
        if (!log && section == 0 && page > 0 && mouseX < bookX + bookW / 2) {
            materialsScroll = Math.max(0, materialsScroll - (int) (amount * 2.0));
        } else {
            textScroll = Math.max(0, textScroll - (int) (amount * 3.0));
        }
        return true;
    }

    /**
     * Shows each choice of an ingredient for 1.4 seconds in turn: with three options, at 4200 ms
     * the index is 3 % 3 = 0. An ingredient with no options yields an empty stack.
     */
    private ItemStack ingredient(Ingredient ingredient) {
        ItemStack[] options = ingredient.m_43908_();
        return options.length == 0 ? ItemStack.f_41583_
                : options[(int) ((System.currentTimeMillis() / 1400L) % options.length)];
    }

    /**
     * Draws a framed slot and marks the stack for a tooltip when the mouse is inside its 17-pixel
     * square and the stack is not empty.
     */
    private void icon(GuiGraphics graphics, ItemStack stack, int x, int y, int mx, int my) {
        graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFF706454);
        graphics.m_280509_(x, y, x + 17, y + 17, 0xFFEEE1C6);
        graphics.m_280509_(x, y, x + 16, y + 16, 0xFFBAAA8E);
        graphics.m_280480_(stack, x, y);
        graphics.m_280370_(f_96547_, stack, x, y);
        if (!stack.m_41619_() && mx >= x && mx < x + 17 && my >= y && my < y + 17) {
            hover = stack;
        }
    }

    private void paragraph(GuiGraphics graphics, Component message, int x, int y, int width, int bottom, boolean scroll) {
        List<FormattedCharSequence> lines = f_96547_.m_92923_(message, width);
        // Lines are 11 pixels tall and at least one counts as visible. With 20 wrapped lines and
        // room for 8, the offset is clamped to 12 and written back to textScroll.
        int visible = Math.max(1, (bottom - y) / 11);
        int start = scroll ? Math.min(textScroll, Math.max(0, lines.size() - visible)) : 0;
        if (scroll) textScroll = start;
        // Clips to the box so a partly visible last line doesn't spill onto the footer.
        graphics.m_280588_(x, y, x + width, bottom);
        for (int i = start; i < lines.size() && y + (i - start) * 11 < bottom; i++) {
            graphics.m_280649_(f_96547_, lines.get(i), x, y + (i - start) * 11, 0xFF392F25, false);
        }
        graphics.m_280618_();
        if (scroll && lines.size() > visible) {
            graphics.m_280614_(f_96547_, text("scroll"), x, bottom + 1, 0xFF7B6951, false);
        }
    }

    /**
     * Tries a dedicated translation for the item id first, then the armor texts (adding the visor
     * note for a reinforced helmet), then the shared patch text. After that it joins the item's
     * non-blank tooltip lines after the first, and falls back to a crafting hint when nothing is
     * left.
     */
    private Component description(ItemStack stack) {
        String id = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).m_135815_();
        String key = "guide.gartenex.item_" + id;
        if (I18n.m_118936_(key)) return Component.m_237115_(key);
        if (stack.m_41720_() instanceof CamoArmorItem armor) {
            MutableComponent base = Component.m_237115_("guide.gartenex.armor_"
                    + (armor.isReinforced() ? "reinforced" : "standard"));
            if (armor.isReinforced() && armor.m_40402_() == EquipmentSlot.HEAD) {
                base.m_130946_("\n\n").m_7220_(text("visor"));
            }
            return base;
        }
        if (stack.m_41720_() instanceof PatchItem) return text("patches");
        List<Component> tooltip = stack.m_41651_(f_96541_.f_91074_, TooltipFlag.f_256752_);
        MutableComponent body = Component.m_237119_();
        for (int i = 1; i < tooltip.size(); i++) {
            if (tooltip.get(i).getString().isBlank()) continue;
            if (!body.getString().isEmpty()) body.m_130946_("\n");
            body.m_130946_(tooltip.get(i).getString());
        }
        return body.getString().isBlank() ? text("crafting_hint") : body;
    }

    /**
     * Maps the recipe's class or type to the translation key of the station that crafts it. One
     * vanilla recipe type gets its own key, and the rest use the crafting table's.
     */
    private String workstation(Recipe<?> recipe) {
        if (recipe instanceof UpgradeRecipe) return "container.gartenex.upgrade_workbench";
        if (recipe instanceof ElectronicRecipe) return "container.gartenex.electronics";
        if (recipe.m_6671_() == RecipeType.f_44113_) return "container.upgrade";
        return "container.crafting";
    }

    private void recipe(GuiGraphics graphics, Recipe<?> value, int mx, int my) {
        int left = bookX + 14;
        int right = bookX + bookW / 2 + 10;
        int y = bookY + 53;
        int bottom = bookY + bookH - 39;
        ItemStack output = result(value);
        graphics.m_280056_(f_96547_, f_96547_.m_92834_(output.m_41786_().getString(), bookW - 28), left, y, 0xFF392F25, false);
        graphics.m_280614_(f_96547_, Component.m_237115_(workstation(value)), left, y + 18, 0xFF6D5A40, false);
        graphics.m_280614_(f_96547_, text("use"), right, y + 18, 0xFF5B4229, false);
        paragraph(graphics, description(output), right, y + 33, column - 2, bottom, true);
        // Width comes from the recipe when it has one, else 3. Ingredient i sits at column i %
        // width and row i / width, so with width 2 the fourth lands at column 1, row 1. At most
        // nine are drawn.
        int width = value instanceof ShapedRecipe shaped ? shaped.m_44220_()
                : value instanceof ElectronicRecipe electronic ? electronic.width()
                : value instanceof UpgradeRecipe upgrade ? upgrade.width() : 3;
        NonNullList<Ingredient> ingredients = value.m_7527_();
        for (int i = 0; i < Math.min(9, ingredients.size()); i++) {
            icon(graphics, ingredient(ingredients.get(i)), left + i % width * 18, y + 37 + i / width * 18, mx, my);
        }
        graphics.m_280614_(f_96547_, Component.m_237113_(">"), left + 67, y + 59, 0xFF5B4229, false);
        icon(graphics, output, left + 88, y + 55, mx, my);
        graphics.m_280614_(f_96547_, text("materials"), left, y + 97, 0xFF5B4229, false);
        // Groups equal ingredients by their serialized form in first-seen order, so four iron and
        // one redstone become two rows counted 4 and 1. Empty slots are skipped.
        LinkedHashMap<String, Material> counts = new LinkedHashMap<>();
        for (Ingredient ingredient : ingredients) {
            if (ingredient.m_43947_()) continue;
            String key = ingredient.m_43942_().toString();
            Material old = counts.get(key);
            counts.put(key, new Material(ingredient, old == null ? 1 : old.count() + 1));
        }
        ArrayList<Component> rows = new ArrayList<>();
        for (Material material : counts.values()) {
            ItemStack stack = ingredient(material.ingredient());
            rows.add(Component.m_237113_(material.count() + " \u00d7 ").m_7220_(stack.m_41786_()));
        }
        int rowsTop = y + 111;
        int visible = Math.max(1, (bottom - rowsTop) / 11);
        // Clamps the stored offset so the last rows stay in view after the list shrinks.
        materialsScroll = Math.min(materialsScroll, Math.max(0, rows.size() - visible));
        graphics.m_280588_(left, rowsTop, left + column - 4, bottom);
        for (int i = materialsScroll; i < rows.size()
                && rowsTop + (i - materialsScroll) * 11 < bottom; i++) {
            String row = f_96547_.m_92834_(rows.get(i).getString(), column - 5);
            graphics.m_280056_(f_96547_, row, left, rowsTop + (i - materialsScroll) * 11, 0xFF392F25, false);
            if (mx >= left && mx < left + column && my >= rowsTop + (i - materialsScroll) * 11
                    && my < rowsTop + (i - materialsScroll + 1) * 11) {
                // counts.values() iterates in the same order as rows, so index i gives the
                // ingredient of row i.
                hover = ingredient(new ArrayList<>(counts.values()).get(i).ingredient());
            }
        }
        graphics.m_280618_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mx, int my, float partialTick) {
        m_280273_(graphics);
        hover = ItemStack.f_41583_;
        graphics.m_280509_(bookX, bookY + 2, bookX + bookW, bookY + bookH, 0xFF493B2C);
        graphics.m_280509_(bookX + 2, bookY, bookX + bookW - 2, bookY + bookH - 2, 0xFF716046);
        graphics.m_280509_(bookX + 5, bookY + 3, bookX + bookW - 5, bookY + bookH - 32, 0xFFE4D4B3);
        graphics.m_280509_(bookX + 8, bookY + 5, bookX + bookW - 8, bookY + bookH - 34, 0xFFF1E6CC);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, bookY + 10, 0xFF392F25);
        int bottom = bookY + bookH - 39;
        if (log) {
            paragraph(graphics, text(page == 0 ? "changelog_fix" : "changelog_" + (page - 1)),
                    bookX + 16, bookY + 40, bookW - 32, bottom, true);
        } else if (section == 1) {
            paragraph(graphics, text("controls"), bookX + 16, bookY + 56, bookW - 32, bottom, true);
        } else if (recipes.isEmpty()) {
            paragraph(graphics, text("no_results"), bookX + 16, bookY + 63, bookW - 32, bottom, false);
        } else if (page == 0) {
            graphics.m_280509_(bookX + bookW / 2 - 1, bookY + 56, bookX + bookW / 2 + 1, bottom, 0xFFD4C3A1);
            paragraph(graphics, text("intro"), bookX + 14, bookY + 58, column - 2, bottom, false);
            paragraph(graphics, text("first_steps"), bookX + bookW / 2 + 10, bookY + 58,
                    column - 2, bottom, false);
        } else {
            graphics.m_280509_(bookX + bookW / 2 - 1, bookY + 73, bookX + bookW / 2 + 1, bottom, 0xFFD4C3A1);
            // page - 1 is capped at the last result as a guard for when page runs past the list.
            recipe(graphics, recipes.get(Math.min(page - 1, recipes.size() - 1)), mx, my);
        }
        // Leaving the controls section counts as a valid move in either direction, so both buttons
        // stay active there.
        previous.f_93623_ = log ? page > 0 : page > 0 || section != 0;
        next.f_93623_ = log ? page < 4 : page < recipes.size() || section != 0;
        // In guide mode the label sits midway between previous at 176 and next at bookW - 34; with
        // bookW 360 that is bookX + 251.
        int center = log ? f_96543_ / 2 : bookX + (176 + bookW - 34) / 2;
        graphics.m_280653_(f_96547_,
                !log && page == 0 && section == 0 ? text("home")
                        : Component.m_237113_((log ? page + 1 : page) + " / " + (log ? 5 : recipes.size())),
                center, bookY + bookH - 21, 0xFFF0E4C8);
        // Widgets are drawn by super before the tooltip, so the tooltip stays on top.
        super.m_88315_(graphics, mx, my, partialTick);
        if (!hover.m_41619_()) {
            graphics.m_280153_(f_96547_, hover, mx, my);
        }
    }
}
