// Stand-in for Minecraft 1.20.1's ResourceManagerReloadListener: only what the mod calls; not the real game.
package net.minecraft.server.packs.resources;

@FunctionalInterface
public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void m_6213_(ResourceManager manager);

    @Override default void reloadNow(ResourceManager manager) { m_6213_(manager); }
}
