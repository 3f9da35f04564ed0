// Stand-in for Minecraft 1.20.1's TextureManager: only what the mod calls; not the real game.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();
    private final Map<String, Integer> prefixCounts = new HashMap<>();

    /**
     * Stores the texture without loading it, whereas the game's register also loads it through the
     * resource manager.
     */
    public void register(ResourceLocation location, AbstractTexture texture) {
        AbstractTexture old = byPath.put(location, texture);
        if (old != null && old != texture) {
            old.close();
        }
    }

    public ResourceLocation m_118490_(String prefix, DynamicTexture texture) {
        int index = prefixCounts.merge(prefix, 1, Integer::sum);
        ResourceLocation location = new ResourceLocation(String.format("dynamic/%s_%d", prefix, index));
        register(location, texture);
        return location;
    }

    public void m_118513_(ResourceLocation location) {
        AbstractTexture texture = byPath.remove(location);
        if (texture != null) {
            texture.close();
        }
    }

    public int size() {
        return byPath.size();
    }
}
