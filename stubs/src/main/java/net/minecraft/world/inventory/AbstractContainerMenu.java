// Stand-in for Minecraft 1.20.1's AbstractContainerMenu: only what the mod calls; not the real game.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    public final int f_38840_;
    private final MenuType<?> menuType;
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;
    private int stateId;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> m_6772_() { return menuType; }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        lastSlots.add(ItemStack.f_41583_);
        remoteSlots.add(ItemStack.f_41583_);
        return slot;
    }

    public Slot m_38853_(int index) { return f_38839_.get(index); }

    public ItemStack m_142621_() { return carried; }
    public void m_142503_(ItemStack stack) { carried = stack == null ? ItemStack.f_41583_ : stack; }

    public int m_182424_() { return stateId; }
    public int m_182425_() { stateId = (stateId + 1) & 32767; return stateId; }

    public void m_150404_(int slot, ItemStack stack) {
        if (slot >= 0 && slot < remoteSlots.size()) remoteSlots.set(slot, stack.m_41777_());
    }

    /**
     * Only refreshes the copies; unlike the game there is no synchronizer, so nothing reaches the
     * client and data slots and the carried stack go untracked.
     */
    public void m_38946_() {
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack now = f_38839_.get(i).m_7993_();
            if (!ItemStack.m_41728_(lastSlots.get(i), now)) lastSlots.set(i, now.m_41777_());
            if (!ItemStack.m_41728_(remoteSlots.get(i), now)) remoteSlots.set(i, now.m_41777_());
        }
    }

    public void m_6199_(Container container) { m_38946_(); }

    public boolean m_6366_(Player player, int id) { return false; }

    public abstract boolean m_6875_(Player player);

    public abstract ItemStack m_7648_(Player player, int index);

    public boolean m_5882_(ItemStack stack, Slot slot) { return true; }

    /**
     * The game returns the carried stack only for a server player and drops it when the player is
     * dead or gone; here any player's inventory is tried first.
     */
    public void m_6877_(Player player) {
        if (!carried.m_41619_()) {
            if (!player.m_150109_().m_36054_(carried)) player.m_36176_(carried, false);
            carried = ItemStack.f_41583_;
        }
    }

    /**
     * The game drops everything when the player is dead or gone; this stub makes no such check.
     */
    protected void m_150411_(Player player, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8016_(i);
            if (stack.m_41619_()) continue;
            if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
        }
    }

    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.m_8055_(pos).m_60713_(block)
                && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0, true);
    }

    protected static void m_38869_(Container container, int size) {
        if (container.m_6643_() < size) throw new IllegalArgumentException("Container size " + container.m_6643_() + " is smaller than expected " + size);
    }

    public static int m_38938_(Container container) {
        if (container == null) return 0;
        float fill = 0;
        boolean any = false;
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack s = container.m_8020_(i);
            if (s.m_41619_()) continue;
            fill += s.m_41613_() / (float) Math.min(container.m_6893_(), s.m_41741_());
            any = true;
        }
        fill /= container.m_6643_();
        return (int) Math.floor(fill * 14.0F) + (any ? 1 : 0);
    }

    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41753_()) {
            for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                ItemStack here = slot.m_7993_();
                if (here.m_41619_() || !ItemStack.m_150942_(stack, here)) continue;
                int max = slot.m_5866_(here);
                int total = here.m_41613_() + stack.m_41613_();
                if (total <= max) {
                    stack.m_41764_(0);
                    here.m_41764_(total);
                    slot.m_6654_();
                    moved = true;
                } else if (here.m_41613_() < max) {
                    stack.m_41774_(max - here.m_41613_());
                    here.m_41764_(max);
                    slot.m_6654_();
                    moved = true;
                }
            }
        }
        if (!stack.m_41619_()) {
            // The game stops after filling the first empty slot; this loop keeps filling empty
            // slots until the stack runs out.
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                if (!slot.m_7993_().m_41619_() || !slot.m_5857_(stack)) continue;
                int max = slot.m_5866_(stack);
                slot.m_5852_(stack.split(Math.min(stack.m_41613_(), max)));
                slot.m_6654_();
                moved = true;
                if (stack.m_41619_()) break;
            }
        }
        return moved;
    }

    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        doClick(slotId, button, type, player);
    }

    private void doClick(int slotId, int button, ClickType type, Player player) {
        Inventory inventory = player.m_150109_();
        if (type == ClickType.PICKUP) {
            if (slotId == -999) {
                if (carried.m_41619_()) return;
                if (button == 0) { player.m_36176_(carried, true); carried = ItemStack.f_41583_; }
                else player.m_36176_(carried.split(1), true);
                return;
            }
            if (slotId < 0 || slotId >= f_38839_.size()) return;
            Slot slot = f_38839_.get(slotId);
            ItemStack here = slot.m_7993_();
            if (here.m_41619_()) {
                if (!carried.m_41619_()) carried = slot.m_150656_(carried, button == 0 ? carried.m_41613_() : 1);
            } else if (slot.m_8010_(player)) {
                if (carried.m_41619_()) {
                    int n = button == 0 ? here.m_41613_() : (here.m_41613_() + 1) / 2;
                    carried = slot.m_150647_(n, Integer.MAX_VALUE, player);
                } else if (slot.m_5857_(carried)) {
                    if (ItemStack.m_150942_(here, carried)) carried = slot.m_150656_(carried, button == 0 ? carried.m_41613_() : 1);
                    else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                        ItemStack old = here;
                        slot.m_269060_(carried);
                        carried = old;
                    }
                } else if (ItemStack.m_150942_(here, carried)) {
                    int room = carried.m_41741_() - carried.m_41613_();
                    ItemStack taken = slot.m_150647_(here.m_41613_(), room, player);
                    carried.m_41769_(taken.m_41613_());
                }
            }
            slot.m_6654_();
        } else if (type == ClickType.QUICK_MOVE) {
            if (slotId < 0 || slotId >= f_38839_.size()) return;
            Slot slot = f_38839_.get(slotId);
            if (!slot.m_8010_(player)) return;
            ItemStack moved = m_7648_(player, slotId);
            while (!moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved)) moved = m_7648_(player, slotId);
        } else if (type == ClickType.SWAP) {
            if (slotId < 0 || slotId >= f_38839_.size()) return;
            if (button != 40 && (button < 0 || button >= 9)) return;
            Slot slot = f_38839_.get(slotId);
            ItemStack other = inventory.m_8020_(button);
            ItemStack here = slot.m_7993_();
            if (!slot.m_8010_(player) && !here.m_41619_()) return;
            if (!other.m_41619_() && !slot.m_5857_(other)) return;
            // Unlike the game, the swap ignores the slot's stack limit and never splits an
            // oversized hotbar stack.
            inventory.m_6836_(button, here);
            slot.m_269060_(other);
            slot.m_142406_(player, here);
        } else if (type == ClickType.CLONE) {
            if (!player.m_150110_().f_35937_ || !carried.m_41619_() || slotId < 0 || slotId >= f_38839_.size()) return;
            ItemStack here = f_38839_.get(slotId).m_7993_();
            if (!here.m_41619_()) carried = here.m_255036_(here.m_41741_());
        } else if (type == ClickType.THROW) {
            if (!carried.m_41619_() || slotId < 0 || slotId >= f_38839_.size()) return;
            Slot slot = f_38839_.get(slotId);
            ItemStack taken = slot.m_150647_(button == 0 ? 1 : slot.m_7993_().m_41613_(), Integer.MAX_VALUE, player);
            if (!taken.m_41619_()) player.m_36176_(taken, true);
        } else if (type == ClickType.PICKUP_ALL) {
            // The game gathers in two passes, partial stacks before full ones, in an order set by
            // the button; this takes in slot order in one pass.
            if (slotId < 0 || slotId >= f_38839_.size() || carried.m_41619_()) return;
            for (int i = 0; i < f_38839_.size() && carried.m_41613_() < carried.m_41741_(); i++) {
                Slot slot = f_38839_.get(i);
                ItemStack here = slot.m_7993_();
                if (here.m_41619_() || !ItemStack.m_150942_(here, carried) || !m_5882_(carried, slot)) continue;
                ItemStack taken = slot.m_150647_(here.m_41613_(), carried.m_41741_() - carried.m_41613_(), player);
                carried.m_41769_(taken.m_41613_());
            }
        }
    }
}
