// Stand-in for Minecraft 1.20.1's DimensionDataStorage: only what the mod calls; not the real game.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/** Saved data by name; "disk" is the map of saved tags, written by save() and read back on first use. */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    public final Map<String, CompoundTag> disk = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(Function<CompoundTag, T> loader, String name) {
        SavedData d = cache.get(name);
        if (d == null && disk.containsKey(name)) {
            d = loader.apply(disk.get(name).m_128469_("data"));
            cache.put(name, d);
        }
        return (T) d;
    }

    public <T extends SavedData> T computeIfAbsent(Function<CompoundTag, T> loader, Supplier<T> creator, String name) {
        T d = get(loader, name);
        if (d == null) {
            d = creator.get();
            set(name, d);
        }
        return d;
    }
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> creator, String name) { return computeIfAbsent(loader, creator, name); }

    public void set(String name, SavedData data) { cache.put(name, data); }

    /** Writes every dirty entry to the disk map. */
    public void save() {
        cache.forEach((name, data) -> {
            if (data != null && data.isDirty()) {
                CompoundTag root = new CompoundTag();
                root.m_128365_("data", data.m_7176_(new CompoundTag()));
                disk.put(name, root);
                data.setDirty(false);
            }
        });
    }

    /** The world is loaded again: dirty data is saved and the loaded copies dropped, so each is read back from disk. */
    public void reload() { save(); cache.clear(); }
}
