// Stand-in for Minecraft 1.20.1's RenderType: only what the mod calls; not the real game.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/** A named render setup, optionally bound to a texture; equal name and texture give the same instance. */
public class RenderType {
    private static final Map<String, RenderType> CACHE = new ConcurrentHashMap<>();
    private static final RenderType SOLID = named("solid", null, false);
    private static final RenderType CUTOUT = named("cutout", null, false);
    private static final RenderType TRANSLUCENT = named("translucent", null, true);
    private static final RenderType LINES = named("lines", null, false);
    private static final RenderType LIGHTNING = named("lightning", null, true);

    private final String name;
    private final ResourceLocation texture;
    private final boolean translucent;

    /**
     * Carries only a name, a texture and a translucency flag; the real type also holds vertex
     * format, draw mode, buffer size and the render state it sets and clears.
     */
    protected RenderType(String name, ResourceLocation texture, boolean translucent) {
        this.name = name;
        this.texture = texture;
        this.translucent = translucent;
    }

    private static RenderType named(String name, ResourceLocation texture, boolean translucent) {
        String key = name + "[" + texture + "]";
        return CACHE.computeIfAbsent(key, k -> new RenderType(name, texture, translucent));
    }

    public static RenderType solid() {
        return SOLID;
    }

    public static RenderType m_110463_() {
        return CUTOUT;
    }

    public static RenderType cutout() {
        return m_110463_();
    }

    public static RenderType m_110466_() {
        return TRANSLUCENT;
    }

    public static RenderType translucent() {
        return m_110466_();
    }

    public static RenderType m_110504_() {
        return LINES;
    }

    public static RenderType lines() {
        return m_110504_();
    }

    public static RenderType m_110502_() {
        return LIGHTNING;
    }

    public static RenderType lightning() {
        return m_110502_();
    }

    public static RenderType m_110446_(ResourceLocation texture) {
        return named("entity_solid", texture, false);
    }

    public static RenderType m_110452_(ResourceLocation texture) {
        return named("entity_cutout", texture, false);
    }

    public static RenderType m_110458_(ResourceLocation texture) {
        return named("entity_cutout_no_cull", texture, false);
    }

    public static RenderType m_110473_(ResourceLocation texture) {
        return named("entity_translucent", texture, true);
    }

    public static RenderType m_110431_(ResourceLocation texture) {
        return named("armor_cutout_no_cull", texture, false);
    }

    public String name() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof RenderType o && name.equals(o.name) && Objects.equals(texture, o.texture);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, texture);
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
