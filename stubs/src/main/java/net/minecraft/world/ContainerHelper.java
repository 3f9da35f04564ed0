// Stand-in for Minecraft 1.20.1's ContainerHelper: only what the mod calls; not the real game.
package net.minecraft.world;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class ContainerHelper {
    public static ItemStack m_18969_(List<ItemStack> items, int slot, int count) {
        if (slot < 0 || slot >= items.size() || items.get(slot).m_41619_() || count <= 0) return ItemStack.f_41583_;
        return items.get(slot).split(count);
    }

    public static ItemStack m_18966_(List<ItemStack> items, int slot) {
        if (slot < 0 || slot >= items.size()) return ItemStack.f_41583_;
        return items.set(slot, ItemStack.f_41583_);
    }

    public static CompoundTag m_18973_(CompoundTag tag, NonNullList<ItemStack> items) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (stack.m_41619_()) continue;
            CompoundTag entry = new CompoundTag();
            // Written as an int here; the game writes a byte.
            entry.m_128405_("Slot", i);
            stack.m_41739_(entry);
            list.add(entry);
        }
        tag.m_128365_("Items", list);
        return tag;
    }

    public static void m_18980_(CompoundTag tag, NonNullList<ItemStack> items) {
        ListTag list = tag.m_128437_("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            // Read as an int; the game reads a byte masked to 0 to 255.
            int slot = entry.m_128451_("Slot");
            if (slot < items.size()) items.set(slot, ItemStack.m_41712_(entry));
        }
    }
}
