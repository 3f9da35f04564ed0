// Stand-in for Minecraft 1.20.1's Font: only what the mod calls; not the real game (fixed 6 px per character).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

public class Font {
    private static final int CHAR_WIDTH = 6;

    public enum DisplayMode { NORMAL }

    public Font() {
    }

    public int m_92895_(String text) {
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }

    public String m_92834_(String text, int maxWidth) {
        int chars = Math.max(0, maxWidth / CHAR_WIDTH);
        return text.length() <= chars ? text : text.substring(0, chars);
    }

    /**
     * Styles are dropped: each wrapped line carries one fixed style, unlike the real font, which
     * keeps the styles of the text.
     */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String line : wrap(plain(text), maxWidth)) lines.add(FormattedCharSequence.m_13714_(line, Style.f_131099_));
        return lines;
    }

    /**
     * This draws nothing and only returns the x where the text would end; the real font renders
     * the glyphs.
     */
    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f matrix,
            MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        return (int) x + m_92895_(text);
    }

    static String plain(FormattedText text) {
        return text == null ? "" : text.getString();
    }

    static String plain(FormattedCharSequence sequence) {
        StringBuilder out = new StringBuilder();
        if (sequence != null) {
            sequence.m_13731_((position, style, codePoint) -> {
                out.appendCodePoint(codePoint);
                return true;
            });
        }
        return out.toString();
    }

    List<String> wrap(String text, int maxWidth) {
        int chars = Math.max(1, maxWidth / CHAR_WIDTH);
        List<String> out = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                while (word.length() > chars) {
                    if (line.length() > 0) { out.add(line.toString()); line.setLength(0); }
                    out.add(word.substring(0, chars));
                    word = word.substring(chars);
                }
                if (line.length() == 0) {
                    line.append(word);
                } else if (line.length() + 1 + word.length() <= chars) {
                    line.append(' ').append(word);
                } else {
                    out.add(line.toString());
                    line.setLength(0);
                    line.append(word);
                }
            }
            out.add(line.toString());
        }
        return out;
    }
}
