// Stand-in for Minecraft 1.20.1's InputConstants: only what the mod calls; not the real game.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class InputConstants {
    private static final Set<Long> PRESSED = ConcurrentHashMap.newKeySet();

    private InputConstants() {
    }

    public static boolean m_84830_(long window, int key) {
        return PRESSED.contains(code(window, key));
    }

    /** Host side: marks a key as held or released for the given window. */
    public static void setKeyDown(long window, int key, boolean down) {
        if (down) {
            PRESSED.add(code(window, key));
        } else {
            PRESSED.remove(code(window, key));
        }
    }

    private static long code(long window, int key) {
        return window * 65536L + key;
    }

    public enum Type {
        KEYSYM("key.keyboard");

        private final String prefix;
        private final Map<Integer, Key> keys = new HashMap<>();

        Type(String prefix) {
            this.prefix = prefix;
        }

        public synchronized Key getOrCreate(int value) {
            return keys.computeIfAbsent(value, v -> new Key(prefix + "." + v, this, v));
        }
    }

    public static final class Key {
        private final String name;
        private final Type type;
        private final int value;

        Key(String name, Type type, int value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
