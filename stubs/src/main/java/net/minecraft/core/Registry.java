// Stand-in for Minecraft 1.20.1's Registry: only what the mod calls; not the real game.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> entries = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /**
     * Registering an id that is already present rebinds its holder, and this registry never
     * freezes, whereas the game's registry throws once it is frozen.
     */
    public Holder.Reference<T> register(ResourceKey<T> id, T value) {
        Holder.Reference<T> holder = entries.get(id.m_135782_());
        if (holder == null) {
            holder = new Holder.Reference<>(id, value);
            entries.put(id.m_135782_(), holder);
        } else holder.bindValue(value);
        return holder;
    }

    public Holder.Reference<T> m_246971_(ResourceKey<T> id) {
        Holder.Reference<T> holder = entries.get(id.m_135782_());
        if (holder == null) throw new IllegalStateException("Missing key in " + key + ": " + id);
        return holder;
    }

    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> id) { return Optional.ofNullable(entries.get(id.m_135782_())); }

    @Override public String toString() { return "Registry[" + key.m_135782_() + "]"; }
}
