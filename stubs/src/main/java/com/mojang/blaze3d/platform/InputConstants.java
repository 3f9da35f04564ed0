// Stand-in for Minecraft 1.20.1's InputConstants: only what the mod calls; not the real game.
package com.mojang.blaze3d.platform;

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

        Type(String prefix) {
        }
    }
}
