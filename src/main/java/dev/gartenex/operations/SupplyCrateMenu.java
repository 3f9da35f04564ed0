/*
 * Lays out the 27 crate slots above the player's 27 main inventory slots and 9 hotbar slots,
 * giving 63 menu slots. Indexes 0–26 are the crate, 27–53 the inventory and 54–62 the hotbar. The
 * constructor tells the crate a player opened it and m_6877_ tells it of the close, so the crate's
 * viewer count stays paired. Shift-clicking moves a stack between the crate range and the player
 * range.
 */
package dev.gartenex.operations;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class SupplyCrateMenu extends AbstractContainerMenu {
    private final Container crate;

    public SupplyCrateMenu(int id, Inventory inventory, Container crate) {
        super(OperationContent.CRATE_MENU.get(), id);
        m_38869_(crate, 27);
        this.crate = crate;
        // Paired with the close call in m_6877_. The crate's viewer count and its sounds depend on
        // both calls happening.
        crate.m_5856_(inventory.f_35978_);
        for (int row = 0; row < 3; row++)
            for (int column = 0; column < 9; column++)
                m_38897_(new Slot(crate, column + row * 9, 8 + column * 18, 18 + row * 18) {
                    @Override
                    public boolean m_5857_(ItemStack stack) {
                        return SupplyCrateEntity.allowed(stack);
                    }
                });
        for (int row = 0; row < 3; row++)
            for (int column = 0; column < 9; column++)
                m_38897_(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
        for (int column = 0; column < 9; column++)
            m_38897_(new Slot(inventory, column, 8 + column * 18, 142));
    }

    @Override
    public boolean m_6875_(Player player) {
        // Defers to the crate's own position and distance check.
        return crate.m_6542_(player);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        crate.m_5785_(player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_())
            return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        // Crate slots go to the player inventory, player slots go into the crate.
        if (!m_38903_(stack, index < 27 ? 27 : 0, index < 27 ? 63 : 27, index < 27))
            return ItemStack.f_41583_;
        // An emptied source slot is set to the empty stack; otherwise it is only flagged as
        // changed.
        if (stack.m_41619_())
            slot.m_269060_(ItemStack.f_41583_);
        else
            slot.m_6654_();
        slot.m_142406_(player, stack);
        // Returns the copy taken before the move, so the caller sees the stack as it was.
        return original;
    }
}
