// Stand-in for Minecraft 1.20.1's GuiMessage: only what the mod calls; not the real game.
package net.minecraft.client;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public record GuiMessage(int f_90786_, Component f_240363_, GuiMessageTag f_240352_) {
    public record Line(int addedTime, FormattedCharSequence content, GuiMessageTag tag, boolean endOfEntry) {
    }
}
