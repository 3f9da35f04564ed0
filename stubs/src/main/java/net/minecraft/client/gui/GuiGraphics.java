// Stand-in for Minecraft 1.20.1's GuiGraphics: only what the mod calls; not the real game (records drawn text, draws nothing).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /**
     * Each text call appends its plain string here, centred and wrapped ones included; the real
     * class keeps no such list and draws the glyphs instead.
     */
    public final List<String> drawnText = new ArrayList<>();
    /** Rectangles filled, in order. */
    public final List<Fill> fills = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public GuiGraphics() {
    }

    private int text(Font font, String text, int x) {
        drawnText.add(text);
        return x + font.m_92895_(text);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        return text(font, text, x);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return text(font, Font.plain(text), x);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return text(font, Font.plain(text), x);
    }

    public int m_280648_(Font font, FormattedCharSequence text, int x, int y, int color) {
        return text(font, Font.plain(text), x);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return text(font, Font.plain(text), x);
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.m_92895_(text) / 2);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        String plain = Font.plain(text);
        text(font, plain, x - font.m_92895_(plain) / 2);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        m_280653_(font, text, x, y, color);
    }

    public void m_280554_(Font font, FormattedText text, int x, int y, int width, int color) {
        for (FormattedCharSequence line : font.m_92923_(text, width)) {
            text(font, Font.plain(line), x);
        }
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1, y1, x2, y2, color));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        m_280509_(x1, y1, x2, y2, color);
    }

    public void m_280637_(int x, int y, int width, int height, int color) {
    }

    /**
     * Textured drawing does nothing here and records nothing either, whereas the real class draws
     * the given texture region.
     */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
            int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
    }

    public void m_280588_(int x1, int y1, int x2, int y2) {
    }

    public void m_280618_() {
    }

    public void m_280262_() {
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public void m_280480_(ItemStack stack, int x, int y) {
    }

    public void m_280370_(Font font, ItemStack stack, int x, int y) {
    }

    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        drawnText.add(Font.plain(stack.m_41786_()));
    }

    public record Fill(int x1, int y1, int x2, int y2, int color) {}
}
