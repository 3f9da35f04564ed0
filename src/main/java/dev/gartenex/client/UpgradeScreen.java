/*
 * Shows a browser of upgrade recipes on top of an UpgradeMenu. m_7856_ loads the recipes that the
 * client level's m_7465_ returns for ExpansionContent.UPGRADE_TYPE into a sorted list and adds two
 * buttons that move the shared selected index through it. m_7286_ paints the panel, the 3x3
 * material grid, the result slot and the player inventory as filled boxes, and m_280003_ adds
 * labels, the selected recipe's name and its position. m_88315_ adds hover tooltips. Ghost items
 * for the selected recipe appear only while preview() holds.
 */
package dev.gartenex.client;

import dev.gartenex.expansion.ExpansionContent;
import dev.gartenex.expansion.UpgradeMenu;
import dev.gartenex.expansion.UpgradeRecipe;

import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class UpgradeScreen extends AbstractContainerScreen<UpgradeMenu> {
    /**
     * Starts empty so cycle and the drawing code see no recipes until m_7856_ fills it.
     */
    private List<UpgradeRecipe> recipes = List.of();
    /**
     * Index into recipes of the recipe being previewed; it changes only through cycle.
     */
    private int selected;

    public UpgradeScreen(UpgradeMenu menu, net.minecraft.world.entity.player.Inventory inventory,
            net.minecraft.network.chat.Component title) {
        super(menu, inventory, title);
        // Both are set to 212, matching the 212 by 212 panel that m_7286_ draws from f_97735_ and
        // f_97736_.
        this.f_97726_ = 212;
        this.f_97727_ = 212;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Sorting by the m_6423_ string gives a fixed order, so the counter and the arrow buttons
        // step through the same sequence whatever order the recipes arrive in.
        this.recipes = f_96541_.f_91073_.m_7465_().m_44013_(ExpansionContent.UPGRADE_TYPE.get()).stream()
                .sorted(Comparator.comparing(recipe -> recipe.m_6423_().toString()))
                .toList();
        // The two 16-pixel buttons sit at panel offsets 162 and 180 on row 96, right of the recipe
        // name at 27,98. Each button only calls cycle, so clicks with no recipes do nothing.
        m_142416_(Button.m_253074_(Component.m_237113_("<"), button -> cycle(-1)).m_252987_(f_97735_ + 162, f_97736_ + 96, 16, 16).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_(">"), button -> cycle(1)).m_252987_(f_97735_ + 180, f_97736_ + 96, 16, 16).m_253136_());
    }

    private void cycle(int step) {
        if (!recipes.isEmpty()) {
            // floorMod wraps in both directions: with 5 recipes, < at index 0 gives floorMod(-1,
            // 5) = 4, and > at index 4 gives 0. The empty check avoids a modulo by zero.
            selected = Math.floorMod(selected + step, recipes.size());
        }
    }

    /**
     * Gates the ghost preview and its tooltips; ingredient and the result lookups below need the
     * list to be non-empty.
     */
    private boolean preview() {
        return f_97732_.grid().m_7983_() && !recipes.isEmpty();
    }

    /**
     * Maps grid index 0..8 to column index % 3 and row index / 3, so index 5 is column 2, row 1.
     * Call it only while recipes is non-empty.
     */
    private ItemStack ingredient(int index) {
        UpgradeRecipe recipe = recipes.get(selected);
        int x = index % 3;
        int y = index / 3;
        // Smaller recipes are anchored top-left. For a 2x2 recipe, column 2 and row 2 give the
        // empty stack instead of reading past the recipe's list.
        if (x >= recipe.width() || y >= recipe.height()) {
            return ItemStack.f_41583_;
        }
        // Row-major lookup: in a 3-wide recipe, column 2, row 1 reads entry 2 + 1 * 3 = 5.
        ItemStack[] choices = recipe.m_7527_().get(x + y * recipe.width()).m_43908_();
        // Alternate between the ingredient's matching items every 1.2 seconds
        return choices.length == 0 ? ItemStack.f_41583_ : choices[(int) (System.currentTimeMillis() / 1_200L % choices.length)];
    }

    /**
     * Draws a 16x16 slot at x,y: an 18x18 dark border one pixel outside it, the inner fill, then a
     * darker one-pixel strip along the top and left edges.
     */
    private void slot(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFF080F12);
        graphics.m_280509_(x, y, x + 16, y + 16, 0xFF273337);
        graphics.m_280509_(x, y, x + 16, y + 1, 0xFF101B20);
        graphics.m_280509_(x, y, x + 1, y + 16, 0xFF101B20);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = f_97735_, y = f_97736_;
        // A 2-pixel outer frame around the 212 square comes first, then the body and inner panels.
        // All positions are offsets from f_97735_ and f_97736_.
        graphics.m_280509_(x - 2, y - 2, x + 214, y + 214, 0xFF090F13);
        graphics.m_280509_(x, y, x + 212, y + 212, 0xFF283439);
        graphics.m_280509_(x + 3, y + 3, x + 209, y + 209, 0xFF25251E);
        graphics.m_280509_(x + 5, y + 5, x + 207, y + 23, 0xFF324349);
        graphics.m_280509_(x + 7, y + 7, x + 9, y + 21, 0xFF8DBEA0);
        graphics.m_280509_(x + 10, y + 26, x + 202, y + 116, 0xFF202F33);
        graphics.m_280509_(x + 12, y + 118, x + 200, y + 207, 0xFF213034);
        graphics.m_280509_(x + 188, y + 11, x + 192, y + 15, 0xFF93D9A4);
        graphics.m_280509_(x + 197, y + 11, x + 201, y + 15, 0xFFD1A05A);
        for (int i = 0; i < 9; i++) {
            // Slot i sits at column i % 3 and row i / 3 with an 18-pixel pitch, so slot 4 lands at
            // offset (48, 56). The preview and hover code repeat this formula, so all three must
            // change together.
            slot(graphics, x + 30 + i % 3 * 18, y + 38 + i / 3 * 18);
        }
        graphics.m_280509_(x + 137, y + 47, x + 171, y + 81, 0xFF466458);
        slot(graphics, x + 146, y + 56);
        // Three boxes form an arrow pointing from the grid toward the result slot at 146,56.
        graphics.m_280509_(x + 99, y + 62, x + 121, y + 65, 0xFFC7AC78);
        graphics.m_280509_(x + 116, y + 58, x + 120, y + 69, 0xFFC7AC78);
        graphics.m_280509_(x + 120, y + 60, x + 123, y + 67, 0xFFC7AC78);
        // Three inventory rows start at y+130 and end at y+184, leaving a 4-pixel gap before the
        // hotbar row at y+188.
        for (int row = 0; row < 3; row++) {
            for (int i = 0; i < 9; i++) {
                slot(graphics, x + 26 + i * 18, y + 130 + row * 18);
            }
        }
        for (int i = 0; i < 9; i++) {
            slot(graphics, x + 26 + i * 18, y + 188);
        }
        // Draws six two-tone rivets, one for each pair of column 6 or 204 and row 27, 113 or 206.
        for (int bx : new int[]{6, 204}) {
            for (int by : new int[]{27, 113, 206}) {
                graphics.m_280509_(x + bx - 1, y + by - 1, x + bx + 2, y + by + 2, 0xFF5F7478);
                graphics.m_280509_(x + bx, y + by, x + bx + 1, y + by + 1, 0xFF111A1D);
            }
        }
        if (preview()) {
            for (int i = 0; i < 9; i++) {
                int ix = x + 30 + i % 3 * 18;
                int iy = y + 38 + i / 3 * 18;
                graphics.m_280480_(ingredient(i), ix, iy);
                // The translucent boxes drawn over each ghost item and over the result dim them so
                // they read as a preview.
                graphics.m_280509_(ix, iy, ix + 16, iy + 16, 0x70333E37);
            }
            graphics.m_280480_(recipes.get(selected).m_8043_(this.f_96541_.f_91073_.m_9598_()), x + 146, y + 56);
            graphics.m_280509_(x + 146, y + 56, x + 162, y + 72, 0x50333E37);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Positions here are relative to the panel corner, unlike m_7286_, which adds f_97735_ and
        // f_97736_ itself.
        graphics.m_280614_(this.f_96547_, this.f_96539_, 15, 10, 0xFFE0EBE4, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("container.gartenex.materials"), 30, 27, 0xFF99B3AC, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("container.gartenex.result"), 135, 35, 0xFF99B3AC, false);
        graphics.m_280614_(this.f_96547_, this.f_169604_, 26, 119, 0xFFA5B7B1, false);
        if (!recipes.isEmpty()) {
            ItemStack result = recipes.get(selected).m_8043_(this.f_96541_.f_91073_.m_9598_());
            // The name goes through m_92834_ with 126; 27 + 126 = 153 stays left of the buttons at
            // 162.
            graphics.m_280056_(this.f_96547_, this.f_96547_.m_92834_(result.m_41786_().getString(), 126), 27, 98, 0xFFA5C5B1, false);
            // The counter is 1-based: selected 1 out of 5 recipes shows 2 and 5.
            graphics.m_280614_(this.f_96547_, Component.m_237110_("container.gartenex.recipe", selected + 1, recipes.size()),
                    27, 108, 0xFF6E9582, false);
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // m_280273_ runs before super so it paints beneath the screen; the tooltip checks run
        // after super so tooltips appear above slots and items.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
        if (preview()) {
            for (int i = 0; i < 9; i++) {
                int ix = f_97735_ + 30 + i % 3 * 18;
                int iy = f_97736_ + 38 + i / 3 * 18;
                // Half-open bounds give each cell exactly 16 pixels of mouse positions. Empty
                // cells, including those outside a small recipe, get no tooltip.
                if (mouseX >= ix && mouseX < ix + 16 && mouseY >= iy && mouseY < iy + 16 && !ingredient(i).m_41619_()) {
                    graphics.m_280153_(this.f_96547_, ingredient(i), mouseX, mouseY);
                }
            }
            // Same hover test for the result slot at panel offset 146,56.
            if (mouseX >= f_97735_ + 146 && mouseX < f_97735_ + 162 && mouseY >= f_97736_ + 56 && mouseY < f_97736_ + 72) {
                graphics.m_280153_(this.f_96547_, recipes.get(selected).m_8043_(this.f_96541_.f_91073_.m_9598_()), mouseX, mouseY);
            }
        }
    }
}
