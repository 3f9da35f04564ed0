// Stand-in for Minecraft 1.20.1's MapItem: only what the mod calls; not the real game.
package net.minecraft.world.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MapItem extends Item {
    public MapItem(Properties properties) {
        super(properties);
    }

    public static Integer m_151131_(ItemStack stack) {
        if (stack == null || stack.m_41783_() == null || !stack.m_41783_().m_128441_("map")) return null;
        return stack.m_41783_().m_128451_("map");
    }

    public static String m_42848_(int id) { return "map_" + id; }

    public static MapItemSavedData m_42853_(ItemStack stack, Level level) {
        Integer id = m_151131_(stack);
        return id == null ? null : level.getMapData(m_42848_(id));
    }

    public static ItemStack m_42886_(Level level, int x, int z, byte scale, boolean trackingPosition, boolean unlimitedTracking) {
        ItemStack stack = new ItemStack(Items.f_42573_);
        int id = level.getFreeMapId();
        level.setMapData(m_42848_(id), MapItemSavedData.createFresh(x, z, scale, trackingPosition, unlimitedTracking, level.m_46472_()));
        stack.m_41784_().m_128405_("map", id);
        return stack;
    }

    /**
     * Empty in this stub; the game redraws the map's pixels around the viewer here.
     */
    public void m_42893_(Level level, Entity viewer, MapItemSavedData data) {}
}
