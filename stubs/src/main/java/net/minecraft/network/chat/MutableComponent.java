// Stand-in for Minecraft 1.20.1's MutableComponent: only what the mod calls; not the real game.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

/**
 * getString gives the translation key followed by its arguments, joined by spaces, while the game
 * looks up the key's text and fills the arguments into its placeholders.
 */
public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    private MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    static MutableComponent ofLiteral(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent ofTranslatable(String key, Object[] args) { return new MutableComponent(null, key, args.clone()); }

    String translationKey() { return key; }
    Object[] translationArgs() { return args; }

    String ownText() {
        if (key == null) return text;
        StringBuilder b = new StringBuilder(key);
        for (Object arg : args) b.append(' ').append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
        return b.toString();
    }

    @Override public String getString() {
        StringBuilder b = new StringBuilder(ownText());
        for (Component s : siblings) b.append(s.getString());
        return b.toString();
    }
    @Override public Style m_7383_() { return style; }
    /**
     * Read-only here, while the game returns the live sibling list.
     */
    @Override public List<Component> m_7360_() { return Collections.unmodifiableList(siblings); }

    public MutableComponent m_6270_(Style style) { this.style = style; return this; }

    public MutableComponent m_7220_(Component sibling) { siblings.add(sibling); return this; }
    public MutableComponent m_130946_(String text) { return m_7220_(Component.m_237113_(text)); }

    public MutableComponent m_130938_(UnaryOperator<Style> change) { return m_6270_(change.apply(style)); }
    public MutableComponent m_130940_(ChatFormatting format) { return m_6270_(style.m_131157_(format)); }
    public MutableComponent withStyle(ChatFormatting format) { return m_130940_(format); }

    @Override public boolean equals(Object o) {
        return this == o || (o instanceof MutableComponent m && java.util.Objects.equals(m.text, text) && java.util.Objects.equals(m.key, key)
            && java.util.Arrays.equals(m.args, args) && m.style.equals(style) && m.siblings.equals(siblings));
    }
    @Override public int hashCode() { return java.util.Objects.hash(text, key, style, siblings); }
    @Override public String toString() { return getString(); }
}
