package dev.gartenex.port.hud;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;

/** A HUD overlay callback rendered by {@link PortHud}. */
@FunctionalInterface
public interface IGuiOverlay {
    /**
     * Width and height are the GUI-scaled dimensions passed by PortHud.
     */
    void render(Gui gui, GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight);
}
