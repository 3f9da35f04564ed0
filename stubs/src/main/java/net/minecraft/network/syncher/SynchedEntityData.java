// Stand-in for Minecraft 1.20.1's SynchedEntityData: only what the mod calls; not the real game.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.Entity;

/**
 * Stores values and dirty flags but never calls back into the entity on a change or in
 * assignValues, while the game notifies the entity each time.
 */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, DataItem<?>> items = new LinkedHashMap<>();
    private boolean dirty;

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        synchronized (LAST_ID) {
            // No upper bound on ids here, unlike the game, which rejects ids above 254.
            int id = lastId(owner) + 1;
            LAST_ID.put(owner, id);
            return serializer.createAccessor(id);
        }
    }

    private static int lastId(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            Integer id = LAST_ID.get(c);
            if (id != null) return id;
        }
        return -1;
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (items.containsKey(key.getId())) throw new IllegalArgumentException("Duplicate id value for " + key.getId());
        items.put(key.getId(), new DataItem<>(key, value));
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> key) {
        DataItem<?> item = items.get(key.getId());
        if (item == null) throw new IllegalArgumentException("Unknown data id " + key.getId() + " for " + entity);
        return (DataItem<T>) item;
    }

    public <T> T m_135370_(EntityDataAccessor<T> key) { return item(key).value; }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        DataItem<T> item = item(key);
        if (!java.util.Objects.equals(value, item.value)) {
            item.value = value;
            item.dirty = true;
            dirty = true;
        }
    }

    public boolean isDirty() { return dirty; }

    public List<DataItem<?>> getAll() { return new ArrayList<>(items.values()); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void assignValues(List<DataItem<?>> values) {
        for (DataItem<?> incoming : values) {
            DataItem target = items.get(incoming.accessor.getId());
            if (target == null) continue;
            target.value = ((EntityDataSerializer) incoming.accessor.getSerializer()).copy(incoming.value);
        }
    }

    public static class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T value;
        boolean dirty;

        public DataItem(EntityDataAccessor<T> accessor, T value) { this.accessor = accessor; this.value = value; }
        public T getValue() { return value; }
    }
}
