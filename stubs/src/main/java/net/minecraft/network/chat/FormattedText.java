// Stand-in for Minecraft 1.20.1's FormattedText: only what GarteNex calls; not the real game.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
