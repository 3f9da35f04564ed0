// Stand-in for Minecraft 1.20.1's Holder: only what the mod calls; not the real game.
package net.minecraft.core;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T m_203334_();
    Optional<ResourceKey<T>> m_203543_();
    boolean m_203656_(TagKey<T> tag);

    default boolean m_203565_(ResourceKey<T> key) { return m_203543_().map(key::equals).orElse(false); }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private T value;
        private final Set<TagKey<T>> tags = new HashSet<>();

        public Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }

        /**
         * Gives whatever value is stored, even null, unlike the game's Reference, which throws
         * when unbound.
         */
        @Override public T m_203334_() { return value; }
        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.ofNullable(key); }
        @Override public boolean m_203656_(TagKey<T> tag) { return tags.contains(tag); }

        public void bindValue(T value) { this.value = value; }
        public void bindTag(TagKey<T> tag) { tags.add(tag); }

        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
