// Stand-in for Minecraft 1.20.1's FormattedText: only what the mod calls; not the real game.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
