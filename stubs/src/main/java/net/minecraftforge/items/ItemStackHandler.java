// Stand-in for Forge's ItemStackHandler: a fixed list of stacks saved as "Items"/"Size" NBT.
package net.minecraftforge.items;

import java.util.Arrays;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike Forge's ItemStackHandler, this stub has no insertItem, getSlots or no-argument
 * constructor and does not implement INBTSerializable.
 */
public class ItemStackHandler implements IItemHandlerModifiable {
    protected ItemStack[] stacks;

    public ItemStackHandler(int size) {
        setSize(size);
    }

    public void setSize(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        validateSlotIndex(slot);
        return stacks[slot];
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        validateSlotIndex(slot);
        stacks[slot] = stack;
        onContentsChanged(slot);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        // A negative amount gives an empty stack here, while Forge returns early only for zero.
        if (amount <= 0) return ItemStack.f_41583_;
        validateSlotIndex(slot);
        ItemStack existing = stacks[slot];
        if (existing.m_41619_()) return ItemStack.f_41583_;
        int taken = Math.min(amount, Math.min(existing.m_41613_(), existing.m_41741_()));
        if (simulate) return existing.m_255036_(taken);
        if (taken >= existing.m_41613_()) {
            stacks[slot] = ItemStack.f_41583_;
            onContentsChanged(slot);
            return existing;
        }
        stacks[slot] = existing.m_255036_(existing.m_41613_() - taken);
        onContentsChanged(slot);
        return existing.m_255036_(taken);
    }

    @Override
    public int getSlotLimit(int slot) { return 64; }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) { return true; }

    public CompoundTag serializeNBT() {
        ListTag items = new ListTag();
        for (int i = 0; i < stacks.length; i++) {
            if (!stacks[i].m_41619_()) {
                CompoundTag entry = new CompoundTag();
                entry.m_128405_("Slot", i);
                stacks[i].m_41739_(entry);
                items.add(entry);
            }
        }
        CompoundTag nbt = new CompoundTag();
        nbt.m_128365_("Items", items);
        nbt.m_128405_("Size", stacks.length);
        return nbt;
    }

    public void deserializeNBT(CompoundTag nbt) {
        setSize(nbt.m_128425_("Size", 3) ? nbt.m_128451_("Size") : stacks.length);
        ListTag items = nbt.m_128437_("Items", 10);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag entry = items.m_128728_(i);
            int slot = entry.m_128451_("Slot");
            if (slot >= 0 && slot < stacks.length) stacks[slot] = ItemStack.m_41712_(entry);
        }
        onLoad();
    }

    protected void validateSlotIndex(int slot) {
        if (slot < 0 || slot >= stacks.length) {
            throw new RuntimeException("Slot " + slot + " not in valid range - [0," + stacks.length + ")");
        }
    }

    protected void onLoad() {}

    protected void onContentsChanged(int slot) {}
}
