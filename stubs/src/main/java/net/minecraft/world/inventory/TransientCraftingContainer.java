// Stand-in for Minecraft 1.20.1's TransientCraftingContainer: only what the mod calls; not the real game.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class TransientCraftingContainer implements CraftingContainer {
    private final NonNullList<ItemStack> items;
    private final int width;
    private final int height;
    private final AbstractContainerMenu menu;

    public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height) {
        this.menu = menu;
        this.width = width;
        this.height = height;
        this.items = NonNullList.m_122780_(width * height, ItemStack.f_41583_);
    }

    @Override public int m_6643_() { return items.size(); }

    @Override public boolean m_7983_() {
        for (ItemStack s : items) if (!s.m_41619_()) return false;
        return true;
    }

    @Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_; }

    @Override public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(items, slot); }

    @Override public ItemStack m_7407_(int slot, int count) {
        ItemStack out = ContainerHelper.m_18969_(items, slot, count);
        if (!out.m_41619_() && menu != null) menu.m_6199_(this);
        return out;
    }

    @Override public void m_6836_(int slot, ItemStack stack) {
        // Out-of-range indexes are ignored here, whereas the game sets the list directly and
        // throws.
        if (slot < 0 || slot >= items.size()) return;
        items.set(slot, stack);
        if (menu != null) menu.m_6199_(this);
    }

    @Override public void m_6596_() {}

    @Override public boolean m_6542_(Player player) { return true; }

    @Override public void m_6211_() { for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.f_41583_); }

    @Override public int m_39347_() { return width; }
    @Override public int m_39346_() { return height; }
}
