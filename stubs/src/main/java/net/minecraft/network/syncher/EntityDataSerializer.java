// Stand-in for Minecraft 1.20.1's EntityDataSerializer: only what the mod calls; not the real game.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    default T copy(T value) { return value; }

    default EntityDataAccessor<T> createAccessor(int id) { return new EntityDataAccessor<>(id, this); }
}
