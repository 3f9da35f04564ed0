// Stand-in for Minecraft 1.20.1's Slot: only what the mod calls; not the real game.
package net.minecraft.world.inventory;

import java.util.Optional;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Views one container index: m_150641_ takes min(count, limit) items but refuses a partial take
 * when m_150651_ is false, and m_150656_ moves only the room left, so 10 into a slot holding 60,
 * with both limits 64, moves 4 and leaves 6.
 */
public class Slot {
    private final int slot;
    public final Container f_40218_;
    public int f_40219_;
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    public int getSlotIndex() { return slot; }
    public ItemStack m_7993_() { return f_40218_.m_8020_(slot); }
    public boolean m_6657_() { return !m_7993_().m_41619_(); }

    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(slot, stack);
        m_6654_();
    }

    public void m_269060_(ItemStack stack) { m_5852_(stack); }
    public void m_6654_() { f_40218_.m_6596_(); }
    public int m_6641_() { return f_40218_.m_6893_(); }
    public int m_5866_(ItemStack stack) { return Math.min(m_6641_(), stack.m_41741_()); }
    public ItemStack m_6201_(int amount) { return f_40218_.m_7407_(slot, amount); }
    public boolean m_5857_(ItemStack stack) { return true; }
    public boolean m_8010_(Player player) { return true; }
    public boolean m_150651_(Player player) { return m_8010_(player) && m_5857_(m_7993_()); }
    public void m_142406_(Player player, ItemStack stack) { m_6654_(); }

    public void m_40234_(ItemStack taken, ItemStack original) {
        int made = original.m_41613_() - taken.m_41613_();
        if (made > 0) m_7169_(original, made);
    }

    protected void m_7169_(ItemStack stack, int amount) {}

    public Optional<ItemStack> m_150641_(int count, int limit, Player player) {
        if (!m_8010_(player)) return Optional.empty();
        if (!m_150651_(player) && limit < m_7993_().m_41613_()) return Optional.empty();
        int n = Math.min(count, limit);
        ItemStack taken = m_6201_(n);
        if (taken.m_41619_()) return Optional.empty();
        if (m_7993_().m_41619_()) m_269060_(ItemStack.f_41583_);
        return Optional.of(taken);
    }

    public ItemStack m_150647_(int count, int limit, Player player) {
        Optional<ItemStack> taken = m_150641_(count, limit, player);
        taken.ifPresent(s -> m_142406_(player, s));
        return taken.orElse(ItemStack.f_41583_);
    }

    public ItemStack m_150656_(ItemStack stack, int count) {
        if (stack.m_41619_() || !m_5857_(stack)) return stack;
        ItemStack here = m_7993_();
        int n = Math.min(Math.min(count, stack.m_41613_()), m_5866_(stack) - here.m_41613_());
        if (n <= 0) return stack;
        if (here.m_41619_()) m_269060_(stack.split(n));
        else if (ItemStack.m_150942_(here, stack)) {
            stack.m_41774_(n);
            here.m_41769_(n);
            m_269060_(here);
        }
        return stack;
    }
}
