/*
 * Workbench screen for ElectronicMenu. On init it loads every recipe of the mod's recipe type
 * sorted by id, and the two arrow buttons cycle a selected index through them. While the menu's
 * grid is empty, it draws the selected recipe's ingredients and result dimmed over the material
 * and result slots and gives them tooltips. The background, preview and tooltip code all use the
 * same slot positions, with the grid at 30,38 on an 18-pixel step and the result at 146,56, so
 * moving a slot means changing each of them.
 */
package dev.gartenex.client;

import dev.gartenex.electronics.ElectronicContent;
import dev.gartenex.electronics.ElectronicMenu;
import dev.gartenex.electronics.ElectronicRecipe;

import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/** Workbench GUI (212x212): framed sections, materials, output and recipe
 *  selector; the recipe preview is drawn over the material slots while they are empty. */
public final class ElectronicScreen extends AbstractContainerScreen<ElectronicMenu> {
    /**
     * Empty until init runs; every lookup of selected is guarded by an emptiness check or by
     * preview().
     */
    private List<ElectronicRecipe> recipes = List.of();
    /**
     * Kept across re-inits of the screen and reset only when it falls out of range.
     */
    private int selected;

    public ElectronicScreen(ElectronicMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Sets the 212 by 212 panel size used by all of the drawing offsets below.
        this.f_97726_ = 212;
        this.f_97727_ = 212;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Sorting by the id string keeps the order, and so each index, the same between openings.
        recipes = f_96541_.f_91073_.m_7465_().m_44013_(ElectronicContent.RECIPE_TYPE.get())
                .stream().sorted(Comparator.comparing(r -> r.m_6423_().toString())).toList();
        // A reload can leave fewer recipes than the kept selection points at.
        if (selected >= recipes.size()) selected = 0;
        // Button positions are offsets from f_97735_ and f_97736_, so they follow the panel when
        // init runs again.
        m_142416_(Button.m_253074_(Component.m_237113_("<"), b -> cycle(-1))
                .m_252987_(f_97735_ + 162, f_97736_ + 96, 16, 16).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_(">"), b -> cycle(1))
                .m_252987_(f_97735_ + 180, f_97736_ + 96, 16, 16).m_253136_());
    }

    /**
     * floorMod wraps in both directions: with 5 recipes, stepping -1 from 0 gives 4.
     */
    private void cycle(int step) {
        if (!recipes.isEmpty()) {
            selected = Math.floorMod(selected + step, recipes.size());
        }
    }

    private boolean preview() {
        return f_97732_.grid().m_7983_() && !recipes.isEmpty();
    }

    /**
     * Maps slot 0 to 8 onto a 3 by 3 grid, column i % 3 and row i / 3; cells beyond the recipe's
     * width or height are empty. For a 2 by 2 recipe, i = 4 gives column 1, row 1 and ingredient 1
     * + 1 * 2 = 3, while i = 2 lands in column 2 and is empty.
     */
    private ItemStack ingredient(int i) {
        ElectronicRecipe recipe = recipes.get(selected);
        int x = i % 3;
        int y = i / 3;
        if (x >= recipe.width() || y >= recipe.height()) {
            return ItemStack.f_41583_;
        }
        ItemStack[] choices = recipe.m_7527_().get(x + y * recipe.width()).m_43908_();
        // Alternatives rotate every 1200 ms of wall-clock time; with 3 choices, 3600 ms gives 3 %
        // 3, which is choice 0.
        return choices.length == 0 ? ItemStack.f_41583_ :
                choices[(int) (System.currentTimeMillis() / 1200 % choices.length)];
    }

    /**
     * An 18 by 18 dark border around a 16 by 16 well, with a darker top and left edge.
     */
    private void slot(GuiGraphics g, int x, int y) {
        g.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFF080F12);
        g.m_280509_(x, y, x + 16, y + 16, 0xFF273337);
        g.m_280509_(x, y, x + 16, y + 1, 0xFF101B20);
        g.m_280509_(x, y, x + 1, y + 16, 0xFF101B20);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = f_97735_;
        int y = f_97736_;
        g.m_280509_(x - 2, y - 2, x + 214, y + 214, 0xFF090F13);
        g.m_280509_(x, y, x + 212, y + 212, 0xFF283439);
        g.m_280509_(x + 3, y + 3, x + 209, y + 209, 0xFF172327);
        g.m_280509_(x + 5, y + 5, x + 207, y + 23, 0xFF324349);
        g.m_280509_(x + 7, y + 7, x + 9, y + 21, 0xFF8DBEA0);
        // Crafting panel and inventory panel.
        g.m_280509_(x + 10, y + 26, x + 202, y + 116, 0xFF202F33);
        g.m_280509_(x + 12, y + 118, x + 200, y + 207, 0xFF213034);
        // Status lights.
        g.m_280509_(x + 188, y + 11, x + 192, y + 15, 0xFF93D9A4);
        g.m_280509_(x + 197, y + 11, x + 201, y + 15, 0xFFD1A05A);
        // The same grid positions are used by the preview and tooltip loops.
        for (int i = 0; i < 9; i++) {
            slot(g, x + 30 + i % 3 * 18, y + 38 + i / 3 * 18);
        }
        g.m_280509_(x + 137, y + 47, x + 171, y + 81, 0xFF466458);
        slot(g, x + 146, y + 56);
        // Arrow.
        g.m_280509_(x + 99, y + 62, x + 121, y + 65, 0xFF99C8A5);
        g.m_280509_(x + 116, y + 58, x + 120, y + 69, 0xFF99C8A5);
        g.m_280509_(x + 120, y + 60, x + 123, y + 67, 0xFF99C8A5);
        // Three rows of inventory, then a separate hotbar row at 188.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                slot(g, x + 26 + col * 18, y + 130 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            slot(g, x + 26 + col * 18, y + 188);
        }
        // Rivets.
        for (int px : new int[]{6, 204}) {
            for (int py : new int[]{27, 113, 206}) {
                g.m_280509_(x + px - 1, y + py - 1, x + px + 2, y + py + 2, 0xFF5F7478);
                g.m_280509_(x + px, y + py, x + px + 1, y + py + 1, 0xFF111A1D);
            }
        }
        // Drawn after the slot frames so the items sit on top, then covered with a translucent
        // wash to mark them as a preview.
        if (preview()) {
            for (int i = 0; i < 9; i++) {
                int sx = x + 30 + i % 3 * 18;
                int sy = y + 38 + i / 3 * 18;
                g.m_280480_(ingredient(i), sx, sy);
                g.m_280509_(sx, sy, sx + 16, sy + 16, 0x70333E37);
            }
            g.m_280480_(recipes.get(selected).m_8043_(f_96541_.f_91073_.m_9598_()),
                    x + 146, y + 56);
            g.m_280509_(x + 146, y + 56, x + 162, y + 72, 0x50333E37);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(f_96547_, f_96539_, 15, 10, 0xFFE0EBE4, false);
        g.m_280614_(f_96547_, Component.m_237115_("container.gartenex.materials"), 30, 27, 0xFF99B3AC, false);
        g.m_280614_(f_96547_, Component.m_237115_("container.gartenex.result"), 135, 35, 0xFF99B3AC, false);
        g.m_280614_(f_96547_, f_169604_, 26, 119, 0xFFA5B7B1, false);
        if (!recipes.isEmpty()) {
            ItemStack output = recipes.get(selected).m_8043_(f_96541_.f_91073_.m_9598_());
            // The output name is cut to fit within 126 pixels of width.
            g.m_280056_(f_96547_, f_96547_.m_92834_(output.m_41786_().getString(), 126), 27, 98,
                    0xFFA5C5B1, false);
            // Shown as a 1-based position: index 0 of 5 recipes reads 1 and 5.
            g.m_280614_(f_96547_, Component.m_237110_("container.gartenex.recipe",
                            selected + 1, recipes.size()), 27, 108, 0xFF6E9582, false);
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The background goes first and tooltips last, so nothing drawn by super covers them.
        m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        m_280072_(g, mouseX, mouseY);
        // Preview tooltips.
        if (preview()) {
            for (int i = 0; i < 9; i++) {
                int x = f_97735_ + 30 + i % 3 * 18;
                int y = f_97736_ + 38 + i / 3 * 18;
                // The half-open range covers exactly the 16-pixel slot, and empty cells get no
                // tooltip.
                if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16
                        && !ingredient(i).m_41619_()) {
                    g.m_280153_(f_96547_, ingredient(i), mouseX, mouseY);
                }
            }
            if (mouseX >= f_97735_ + 146 && mouseX < f_97735_ + 162
                    && mouseY >= f_97736_ + 56 && mouseY < f_97736_ + 72) {
                g.m_280153_(f_96547_, recipes.get(selected).m_8043_(f_96541_.f_91073_.m_9598_()),
                        mouseX, mouseY);
            }
        }
    }
}
