// Stand-in for Minecraft 1.20.1's Gui (in-game HUD): only what the mod calls; not the real game.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;

public class Gui {
    protected final Minecraft minecraft;
    private final ChatComponent chat;
    private int tickCount;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.chat = new ChatComponent(minecraft);
    }

    public ChatComponent m_93076_() { return chat; }

    public int getGuiTicks() { return tickCount; }

    public void tick() { tickCount++; }
}
