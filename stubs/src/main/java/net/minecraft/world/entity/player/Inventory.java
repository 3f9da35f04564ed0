// Stand-in for Minecraft 1.20.1's Inventory: only what the mod calls; not the real game.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int SLOT_OFFHAND = 40;
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> items = f_35974_;
    public final NonNullList<ItemStack> armor = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> offhand = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, armor, offhand);
    public int f_35977_;
    public final Player f_35978_;
    private int timesChanged;

    public Inventory(Player player) { this.f_35978_ = player; }

    public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < 9; }

    public ItemStack getSelected() { return isHotbarSlot(f_35977_) ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }

    public int getFreeSlot() {
        for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i;
        return -1;
    }

    private boolean canStack(ItemStack existing, ItemStack stack) {
        return !existing.m_41619_() && ItemStack.m_150942_(existing, stack) && existing.m_41753_()
                && existing.m_41613_() < existing.m_41741_() && existing.m_41613_() < m_6893_();
    }

    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (canStack(getItem(f_35977_), stack)) return f_35977_;
        if (canStack(getItem(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < f_35974_.size(); i++) if (canStack(f_35974_.get(i), stack)) return i;
        return -1;
    }

    /** Adds as much of the stack as fits, shrinking it; true when anything was taken. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        if (stack.m_41768_() || !stack.m_41753_()) {
            int free = getFreeSlot();
            // With no free slot this returns false at once; the game's Inventory instead discards
            // the stack and returns true for a player in creative (instabuild) mode.
            if (free < 0) return false;
            f_35974_.set(free, stack.m_41777_());
            stack.m_41764_(0);
            m_6596_();
            return true;
        }
        while (!stack.m_41619_()) {
            int slot = getSlotWithRemainingSpace(stack);
            if (slot < 0) slot = getFreeSlot();
            if (slot < 0) break;
            ItemStack existing = getItem(slot);
            if (existing.m_41619_()) {
                int moved = Math.min(stack.m_41613_(), Math.min(stack.m_41741_(), m_6893_()));
                m_6836_(slot, stack.m_255036_(moved));
                stack.m_41774_(moved);
            } else {
                int room = Math.min(existing.m_41741_(), m_6893_()) - existing.m_41613_();
                int moved = Math.min(room, stack.m_41613_());
                if (moved <= 0) break;
                existing.m_41769_(moved);
                stack.m_41774_(moved);
            }
        }
        if (stack.m_41613_() < before) m_6596_();
        if (!stack.m_41619_() && f_35978_.m_150110_().f_35937_) { stack.m_41764_(0); return true; }
        return stack.m_41613_() < before;
    }
    public boolean add(ItemStack stack) { return m_36054_(stack); }

    public void tick() {
        for (NonNullList<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++) {
                ItemStack stack = list.get(i);
                if (!stack.m_41619_()) stack.m_41720_().m_6883_(stack, f_35978_.m_9236_(), f_35978_, i, f_35977_ == i);
            }
    }

    private NonNullList<ItemStack> compartment(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) return list;
            slot -= list.size();
        }
        return null;
    }

    private int local(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) return slot;
            slot -= list.size();
        }
        return -1;
    }

    @Override public int m_6643_() { return f_35974_.size() + armor.size() + offhand.size(); }
    @Override public boolean m_7983_() {
        for (NonNullList<ItemStack> list : compartments) for (ItemStack s : list) if (!s.m_41619_()) return false;
        return true;
    }
    @Override public ItemStack m_8020_(int slot) {
        NonNullList<ItemStack> list = slot < 0 ? null : compartment(slot);
        // A negative slot gives an empty stack here; the game's Inventory would index the list
        // with it and throw.
        return list == null ? ItemStack.f_41583_ : list.get(local(slot));
    }
    public ItemStack getItem(int slot) { return m_8020_(slot); }
    @Override public ItemStack m_7407_(int slot, int count) {
        NonNullList<ItemStack> list = slot < 0 ? null : compartment(slot);
        if (list == null) return ItemStack.f_41583_;
        ItemStack stack = list.get(local(slot));
        if (stack.m_41619_() || count <= 0) return ItemStack.f_41583_;
        ItemStack taken = stack.m_41620_(count);
        if (stack.m_41619_()) list.set(local(slot), ItemStack.f_41583_);
        m_6596_();
        return taken;
    }
    @Override public ItemStack m_8016_(int slot) {
        NonNullList<ItemStack> list = slot < 0 ? null : compartment(slot);
        if (list == null) return ItemStack.f_41583_;
        ItemStack stack = list.get(local(slot));
        list.set(local(slot), ItemStack.f_41583_);
        return stack;
    }
    @Override public void m_6836_(int slot, ItemStack stack) {
        NonNullList<ItemStack> list = slot < 0 ? null : compartment(slot);
        if (list != null) { list.set(local(slot), stack); m_6596_(); }
    }
    public void setItem(int slot, ItemStack stack) { m_6836_(slot, stack); }
    @Override public void m_6596_() { timesChanged++; }
    @Override public boolean m_6542_(Player player) { return !f_35978_.m_213877_() && player.m_20280_(f_35978_) <= 64.0; }
    @Override public void m_6211_() { for (NonNullList<ItemStack> list : compartments) for (int i = 0; i < list.size(); i++) list.set(i, ItemStack.f_41583_); }

    public void dropAll() {
        for (NonNullList<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++) {
                ItemStack stack = list.get(i);
                if (!stack.m_41619_()) { f_35978_.m_36176_(stack, true); list.set(i, ItemStack.f_41583_); }
            }
    }
}
