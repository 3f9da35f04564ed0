package dev.gartenex.port.hud;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Mod-bus event through which overlays are added to the {@link PortHud} registry.
 */
public final class RegisterGuiOverlaysEvent extends Event implements IModBusEvent {

    /**
     * New names go to the end of the draw order; an existing name keeps its slot and gets the new
     * overlay.
     */
    public void registerAboveAll(String name, IGuiOverlay overlay) {
        PortHud.overlays.put(name, overlay);
    }
}
