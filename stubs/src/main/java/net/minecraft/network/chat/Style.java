// Stand-in for Minecraft 1.20.1's Style: only what the mod calls; not the real game.
package net.minecraft.network.chat;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;
import net.minecraft.ChatFormatting;

/**
 * Keeps only a named color, the format flags and a click event, while the game's style also holds
 * hex colors, hover events, insertion and font.
 */
public class Style {
    public static final Style f_131099_ = new Style(null, EnumSet.noneOf(ChatFormatting.class), null);

    private final ChatFormatting color;
    private final Set<ChatFormatting> formats;
    private final ClickEvent clickEvent;

    private Style(ChatFormatting color, Set<ChatFormatting> formats, ClickEvent clickEvent) {
        this.color = color;
        this.formats = formats;
        this.clickEvent = clickEvent;
    }

    public ChatFormatting getColorFormat() { return color; }
    public Set<ChatFormatting> getFormats() { return Collections.unmodifiableSet(formats); }
    public ClickEvent m_131182_() { return clickEvent; }

    public Style m_131142_(ClickEvent event) { return new Style(color, formats, event); }

    public Style m_131157_(ChatFormatting format) {
        if (format == ChatFormatting.RESET) return f_131099_;
        if (format.m_126664_()) return new Style(format, formats, clickEvent);
        EnumSet<ChatFormatting> set = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        set.add(format);
        return new Style(color, set, clickEvent);
    }

    @Override public boolean equals(Object o) {
        return this == o || (o instanceof Style s && s.color == color && s.formats.equals(formats) && Objects.equals(s.clickEvent, clickEvent));
    }
    @Override public int hashCode() { return Objects.hash(color, formats, clickEvent); }
    @Override public String toString() { return "Style{color=" + color + ", formats=" + formats + ", clickEvent=" + clickEvent + "}"; }
}
