// Stand-in for Minecraft 1.20.1's MultiPlayerGameMode: only what the mod calls; not the real game.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public class MultiPlayerGameMode {
    public record ButtonClick(int containerId, int buttonId) {}

    /** Menu button clicks sent to the server, in order. */
    public final List<ButtonClick> buttonClicks = new ArrayList<>();
    /** Where clicks go (the in-process server side); records only by default. */
    public BiConsumer<Integer, Integer> buttonSink = (container, button) -> {};

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        buttonClicks.add(new ButtonClick(containerId, buttonId));
        buttonSink.accept(containerId, buttonId);
    }
    public void m_105208_(int containerId, int buttonId) { handleInventoryButtonClick(containerId, buttonId); }
}
