// Stand-in for Minecraft 1.20.1's I18n: only what the mod calls; not the real game.
package net.minecraft.client.resources.language;

import java.util.HashMap;
import java.util.Map;

public class I18n {
    private static final Map<String, String> ENTRIES = new HashMap<>();

    private I18n() {
    }

    public static boolean m_118936_(String key) {
        return ENTRIES.containsKey(key);
    }
}
