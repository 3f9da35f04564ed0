// Stand-in for Minecraft 1.20.1's InventoryMenu: only what the mod calls; not the real game.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public static final ResourceLocation f_39692_ = new ResourceLocation("minecraft", "textures/atlas/blocks.png");

    private final TransientCraftingContainer craftSlots = new TransientCraftingContainer(this, 2, 2);
    private final ResultContainer resultSlots = new ResultContainer();
    private final Player owner;

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        this.owner = owner;
        m_38897_(new Slot(resultSlots, 0, 154, 28) {
            @Override public boolean m_5857_(ItemStack stack) { return false; }
        });
        for (int row = 0; row < 2; row++)
            for (int col = 0; col < 2; col++)
                m_38897_(new Slot(craftSlots, col + row * 2, 98 + col * 18, 18 + row * 18));
        // Armor slots here take any item; the game's only accept the matching equipment piece.
        for (int i = 0; i < 4; i++) m_38897_(new Slot(inventory, 39 - i, 8, 8 + i * 18));
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                m_38897_(new Slot(inventory, col + (row + 1) * 9, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++) m_38897_(new Slot(inventory, col, 8 + col * 18, 142));
        m_38897_(new Slot(inventory, 40, 77, 62));
    }

    @Override public boolean m_6875_(Player player) { return true; }

    @Override public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        boolean moved = index >= 9 && index < 36 ? m_38903_(stack, 36, 45, false)
                : index >= 36 && index < 45 ? m_38903_(stack, 9, 36, false)
                : m_38903_(stack, 9, 45, false);
        if (!moved) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
        else slot.m_6654_();
        slot.m_142406_(player, stack);
        return original;
    }

    @Override public void m_6877_(Player player) {
        super.m_6877_(player);
        resultSlots.m_6211_();
        // The game clears the grid only on the server side; here it happens on every call.
        m_150411_(player, craftSlots);
    }
}
