// Stand-in for Minecraft 1.20.1's ItemCooldowns: only what the mod calls; not the real game.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>();
    private int tickCount;

    public boolean m_41519_(Item item) { return m_41521_(item, 0.0F) > 0.0F; }

    public float m_41521_(Item item, float partialTick) {
        int[] c = cooldowns.get(item);
        if (c == null) return 0.0F;
        float total = c[1] - c[0];
        float left = c[1] - (tickCount + partialTick);
        return total <= 0 ? 0.0F : Math.max(0.0F, Math.min(1.0F, left / total));
    }

    /**
     * Unlike the game, no start or end hook runs, so nothing tells the client about the cooldown.
     */
    public void m_41524_(Item item, int ticks) { cooldowns.put(item, new int[]{tickCount, tickCount + ticks}); }

    public void m_41518_() {
        tickCount++;
        for (Iterator<int[]> it = cooldowns.values().iterator(); it.hasNext(); ) if (it.next()[1] <= tickCount) it.remove();
    }
}
