/*
 * Draws the BandolierMenu screen from filled rectangles only, with no texture: an outer border, a
 * base panel, two darker panels, a frame behind each slot and a divider line, with the title and
 * the second label drawn on top.
 */
package dev.gartenex.client;

import dev.gartenex.update.BandolierMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public final class BandolierScreen extends AbstractContainerScreen<BandolierMenu> {
    public BandolierScreen(BandolierMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The 176 by 152 size matches the base rectangle that m_7286_ fills from x and y.
        f_97726_ = 176;
        f_97727_ = 152;
        f_97731_ = 58;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = f_97735_;
        int y = f_97736_;
        // Extends 3 pixels past each edge (176 + 3 = 179, 152 + 3 = 155) to form a border. Later
        // fills paint over it, so the order of these calls matters.
        graphics.m_280509_(x - 3, y - 3, x + 179, y + 155, 0xFF18201A);
        graphics.m_280509_(x, y, x + 176, y + 152, 0xFF566046);
        graphics.m_280509_(x + 4, y + 18, x + 172, y + 45, 0xFF33402D);
        graphics.m_280509_(x + 4, y + 66, x + 172, y + 148, 0xFF33402D);
        // Each slot gets an 18-pixel dark frame one pixel outside its 16-pixel face, placed from
        // the slot's own offsets so the frames follow the menu layout.
        for (Slot slot : f_97732_.f_38839_) {
            int sx = x + slot.f_40220_;
            int sy = y + slot.f_40221_;
            graphics.m_280509_(sx - 1, sy - 1, sx + 17, sy + 17, 0xFF172018);
            graphics.m_280509_(sx, sy, sx + 16, sy + 16, 0xFF6E7558);
        }
        graphics.m_280509_(x + 6, y + 49, x + 170, y + 50, 0xFFB6A86F);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, 8, 6, 0xFFF0E9CE, false);
        graphics.m_280614_(f_96547_, f_169604_, 8, 58, 0xFFE0DFC6, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Each call draws over the one before it, so the order is background, then the superclass
        // draw, then m_280072_.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }
}
