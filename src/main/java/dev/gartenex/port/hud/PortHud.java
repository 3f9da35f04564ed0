/*
 * Gathers HUD overlays into one shared, insertion-ordered map and draws them each frame. Only
 * overlays added while the setup-time event is handled appear, so register must be hooked onto the
 * mod bus before client setup fires.
 */
package dev.gartenex.port.hud;

import java.util.LinkedHashMap;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

/** Overlay registry: {@link #register} fires {@link RegisterGuiOverlaysEvent} once during client setup,
 * and {@link #render} draws every registered overlay in registration order.
 */
public final class PortHud {

    /**
     * Keyed by name: registering an existing name replaces its overlay but keeps its first
     * position in the draw order.
     */
    static final LinkedHashMap<String, IGuiOverlay> overlays = new LinkedHashMap<>();

    public static void register(IEventBus bus) {
        // Through enqueueWork the event is posted on the main thread once setup's work queue runs.
        bus.addListener((FMLClientSetupEvent event) ->
                event.enqueueWork(() -> bus.post(new RegisterGuiOverlaysEvent())));
    }

    public static void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        // While the GUI is hidden, no overlay draws.
        if (mc.options.hideGui) {
            return;
        }
        for (IGuiOverlay overlay : overlays.values()) {
            // Width and height are the scaled GUI size, not the window's pixel size.
            overlay.render(mc.gui, graphics,
                    deltaTracker.getGameTimeDeltaPartialTick(false),
                    graphics.guiWidth(), graphics.guiHeight());
        }
    }
}
