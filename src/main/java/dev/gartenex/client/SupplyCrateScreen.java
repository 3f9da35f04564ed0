/*
 * Draws a supply crate container screen entirely from filled rectangles instead of a background
 * texture. The layout is 176 by 166 with two inset panels, an 18 px frame behind each menu slot
 * and four corner studs. Both labels use one colour without shadow. Rendering puts the background
 * first, then the screen contents, then m_280072_.
 */
package dev.gartenex.client;

import dev.gartenex.operations.SupplyCrateMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public final class SupplyCrateScreen extends AbstractContainerScreen<SupplyCrateMenu> {

    public SupplyCrateScreen(SupplyCrateMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        // 72 is the y of the second label drawn in m_280003_, which places it between the two
        // inset panels (the first ends at 69, the second starts at 80).
        this.f_97731_ = 72;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int left = this.f_97735_;
        int top = this.f_97736_;

        // A 3 px dark border surrounds the 176×166 body.
        g.m_280509_(left - 3, top - 3, left + 179, top + 169, 0xFF16201E);
        g.m_280509_(left, top, left + 176, top + 166, 0xFF475442);
        g.m_280509_(left + 4, top + 4, left + 172, top + 69, 0xFF26332B);
        g.m_280509_(left + 4, top + 80, left + 172, top + 162, 0xFF26332B);

        // The frames are placed from each slot's own offset, so slots added or moved in the menu
        // stay framed without changing this code.
        for (Slot s : this.f_97732_.f_38839_) {
            int sx = left + s.f_40220_;
            int sy = top + s.f_40221_;
            g.m_280509_(sx - 1, sy - 1, sx + 17, sy + 17, 0xFF0E1817);
            g.m_280509_(sx, sy, sx + 16, sy + 16, 0xFF526052);
        }

        // Four 4×4 studs sit 2 px inside each corner of the body.
        for (int x : new int[] { left + 2, left + 170 }) {
            for (int y : new int[] { top + 2, top + 160 }) {
                g.m_280509_(x, y, x + 4, y + 4, 0xFF8D9993);
            }
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0xFFDDE5CE, false);
        g.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0xFFDDE5CE, false);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Called before super so whatever it draws lies beneath the screen, and m_280072_ after so
        // its output draws on top.
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        this.m_280072_(g, mouseX, mouseY);
    }
}
