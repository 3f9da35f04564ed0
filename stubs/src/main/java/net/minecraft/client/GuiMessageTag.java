// Stand-in for Minecraft 1.20.1's GuiMessageTag: only what the mod calls; not the real game.
package net.minecraft.client;

public final class GuiMessageTag {
}
