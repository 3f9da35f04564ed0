// Stand-in for Minecraft 1.20.1's Component: only what the mod calls; not the real game.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

/**
 * Component JSON here covers only text, translate with its arguments, named colors, format flags,
 * clickEvent and extra; hex colors, hover events, insertion, font and score, selector, keybind or
 * nbt contents, which the game's serializer handles, are neither read nor written.
 */
public interface Component extends FormattedText {
    Style m_7383_();
    List<Component> m_7360_();

    static MutableComponent m_237119_() { return MutableComponent.ofLiteral(""); }
    static MutableComponent m_237113_(String text) { return MutableComponent.ofLiteral(text); }
    static MutableComponent literal(String text) { return m_237113_(text); }
    static MutableComponent m_237115_(String key) { return MutableComponent.ofTranslatable(key, new Object[0]); }
    static MutableComponent translatable(String key) { return m_237115_(key); }
    static MutableComponent m_237110_(String key, Object... args) { return MutableComponent.ofTranslatable(key, args); }
    static MutableComponent translatable(String key, Object... args) { return m_237110_(key, args); }

    class Serializer {
        private Serializer() {}

        public static String m_130703_(Component component) { return toTree(component).toString(); }

        public static MutableComponent m_130701_(String json) {
            if (json == null) return null;
            return fromTree(JsonParser.parseString(json));
        }

        private static JsonElement toTree(Component c) {
            JsonObject o = new JsonObject();
            if (c instanceof MutableComponent m) {
                if (m.translationKey() != null) {
                    o.addProperty("translate", m.translationKey());
                    if (m.translationArgs().length > 0) {
                        JsonArray with = new JsonArray();
                        for (Object arg : m.translationArgs())
                            with.add(arg instanceof Component ac ? toTree(ac) : new com.google.gson.JsonPrimitive(String.valueOf(arg)));
                        o.add("with", with);
                    }
                } else o.addProperty("text", m.ownText());
            } else o.addProperty("text", c.getString());
            Style style = c.m_7383_();
            if (style.getColorFormat() != null) o.addProperty("color", style.getColorFormat().name().toLowerCase(java.util.Locale.ROOT));
            for (ChatFormatting f : style.getFormats()) o.addProperty(formatKey(f), true);
            if (style.m_131182_() != null) {
                JsonObject click = new JsonObject();
                click.addProperty("action", style.m_131182_().m_130622_().m_130645_());
                click.addProperty("value", style.m_131182_().m_130623_());
                o.add("clickEvent", click);
            }
            if (!c.m_7360_().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component s : c.m_7360_()) extra.add(toTree(s));
                o.add("extra", extra);
            }
            return o;
        }

        private static String formatKey(ChatFormatting f) {
            return switch (f) {
                case OBFUSCATED -> "obfuscated";
                case BOLD -> "bold";
                case STRIKETHROUGH -> "strikethrough";
                case UNDERLINE -> "underlined";
                default -> "italic";
            };
        }

        private static MutableComponent fromTree(JsonElement e) {
            if (e.isJsonPrimitive()) return m_237113_(e.getAsString());
            if (e.isJsonArray()) {
                MutableComponent result = null;
                for (JsonElement part : e.getAsJsonArray()) {
                    MutableComponent c = fromTree(part);
                    if (result == null) result = c; else result.m_7220_(c);
                }
                // An empty array gives an empty literal, where the game throws JsonParseException.
                return result == null ? m_237119_() : result;
            }
            JsonObject o = e.getAsJsonObject();
            MutableComponent c;
            if (o.has("text")) c = m_237113_(o.get("text").getAsString());
            else if (o.has("translate")) {
                List<Object> args = new ArrayList<>();
                if (o.has("with")) for (JsonElement arg : o.getAsJsonArray("with")) {
                    MutableComponent a = fromTree(arg);
                    args.add(arg.isJsonPrimitive() ? arg.getAsString() : a);
                }
                c = m_237110_(o.get("translate").getAsString(), args.toArray());
            } else c = m_237119_();
            Style style = Style.f_131099_;
            if (o.has("color")) for (ChatFormatting f : ChatFormatting.values())
                if (f.m_126664_() && f.name().equalsIgnoreCase(o.get("color").getAsString())) style = style.m_131157_(f);
            for (ChatFormatting f : ChatFormatting.values())
                if (f.m_126661_() && o.has(formatKey(f)) && o.get(formatKey(f)).getAsBoolean()) style = style.m_131157_(f);
            if (o.has("clickEvent")) {
                JsonObject click = o.getAsJsonObject("clickEvent");
                ClickEvent.Action action = ClickEvent.Action.byName(click.get("action").getAsString());
                if (action != null) style = style.m_131142_(new ClickEvent(action, click.get("value").getAsString()));
            }
            c.m_6270_(style);
            if (o.has("extra")) for (JsonElement s : o.getAsJsonArray("extra")) c.m_7220_(fromTree(s));
            return c;
        }
    }
}
