// Stand-in for Minecraft 1.20.1's ReloadableResourceManager: reads assets from the class path; not the real game.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class ReloadableResourceManager implements ResourceManager {
    private final String root;
    private final ClassLoader loader;
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    public ReloadableResourceManager(String root) {
        this.root = root;
        this.loader = ReloadableResourceManager.class.getClassLoader();
    }

    @Override public InputStream m_215595_(ResourceLocation id) throws IOException {
        String path = root + "/" + id.m_135827_() + "/" + id.m_135815_();
        InputStream in = loader.getResourceAsStream(path);
        if (in == null) throw new FileNotFoundException(id.toString());
        return in;
    }

    public void m_7217_(PreparableReloadListener listener) { listeners.add(listener); }

    public void reload() {
        // Listeners run at once, in order, on the calling thread, unlike the game's reload, which
        // runs them through staged futures.
        for (PreparableReloadListener listener : List.copyOf(listeners)) listener.reloadNow(this);
    }
}
