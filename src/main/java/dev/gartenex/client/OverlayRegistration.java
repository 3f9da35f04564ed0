package dev.gartenex.client;

import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

final class OverlayRegistration {
	private OverlayRegistration() {}

	/**
	 * Registers the overlay above all others. The only failure tolerated is the exact
	 * duplicate-name error for this mod's namespace.
	 */
	static void aboveAll(RegisterGuiOverlaysEvent event, String name, IGuiOverlay overlay) {
		try {
			event.registerAboveAll(name, overlay);
		} catch (IllegalArgumentException duplicate) {
			// An overlay already registered under this name is tolerated; any other failure is rethrown.
			if (!("Overlay already registered: gartenex:" + name)
					.equals(duplicate.getMessage())) {
				throw duplicate;
			}
		}
	}
}
