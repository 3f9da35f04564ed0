/*
 * Container screen for the bandolier held in one player inventory slot, the anchor. Menu indices 0
 * to 8 are the bandolier, 9 to 35 the main inventory rows and 36 to 44 the hotbar. Bandolier slots
 * write through a handler built over the anchor stack, so every edit lands in that stack's tag.
 * The anchor slot is locked against pickup, placement and key swaps, and the menu stays valid only
 * while that exact stack object remains in its slot.
 */
package dev.gartenex.update;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;
import net.minecraftforge.network.NetworkHooks;

public final class BandolierMenu extends AbstractContainerMenu {
    /**
     * An index into the player inventory, not into this menu.
     */
    private final int anchorSlot;
    private final ItemStack anchor;

    public BandolierMenu(int id, Inventory inventory, int anchorSlot) {
        super(Update181Content.BANDOLIER_MENU.get(), id);
        this.anchorSlot = anchorSlot;
        this.anchor = inventory.m_8020_(anchorSlot);
        // The change callback marks the player inventory dirty so the rewritten tag is saved and
        // synced.
        var contents = BandolierData.inventory(anchor, inventory::m_6596_);
        for (int x = 0; x < BandolierData.SLOTS; x++) {
            m_38897_(new SlotItemHandler(contents, x, 8 + x * 18, 24) {
                // A merge grows the slot's stack in place; handing it back writes the tag.
                @Override
                public void m_6654_() {
                    contents.setStackInSlot(getSlotIndex(), m_7993_());
                }
            });
        }
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 9; x++) {
                playerSlot(inventory, 9 + x + y * 9, 8 + x * 18, 70 + y * 18);
            }
        }
        for (int x = 0; x < 9; x++) {
            playerSlot(inventory, x, 8 + x * 18, 128);
        }
    }

    private void playerSlot(Inventory inv, int inventoryIndex, int x, int y) {
        m_38897_(new Slot(inv, inventoryIndex, x, y) {
            @Override
            public boolean m_8010_(Player p) {
                return inventoryIndex != anchorSlot;
            }

            @Override
            public boolean m_5857_(ItemStack stack) {
                return inventoryIndex != anchorSlot;
            }
        });
    }

    public static void open(ServerPlayer player, int slot) {
        if (slot < 0 || slot >= player.m_150109_().m_6643_() || !BandolierData.has(player.m_150109_().m_8020_(slot))) {
            return;
        }
        if (!(player.f_36096_ instanceof InventoryMenu)) {
            return; // avoid double-opening while another container is already open
        }
        player.f_36095_.m_38946_();
        // The slot index goes into the extra data sent to the client so both sides build the menu
        // over the same anchor.
        NetworkHooks.openScreen(player,
                new SimpleMenuProvider((id, inv, p) -> new BandolierMenu(id, inv, slot),
                        Component.m_237115_("container.gartenex.bandolier")),
                buffer -> buffer.m_130130_(slot));
    }

    @Override
    public boolean m_6875_(Player player) {
        // Identity comparison: a different stack object in the anchor slot, even with equal
        // contents, makes the menu invalid.
        return player.m_9236_().f_46443_
                || (player.m_6084_() && player.m_150109_().m_8020_(anchorSlot) == anchor && BandolierData.has(anchor));
    }

    @Override
    public void m_150399_(int slot, int button, ClickType type, Player player) {
        if (!m_6875_(player)) {
            return;
        }
        // Number-key and off-hand swaps aimed at the anchor's own slot would move it out from
        // under the open menu.
        if (type == ClickType.SWAP && (button == anchorSlot || button == 40 && anchorSlot == 40)) {
            return;
        }
        super.m_150399_(slot, button, type, player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (!m_6875_(player)) {
            return ItemStack.f_41583_;
        }
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_() || !slot.m_8010_(player)) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        if (index < BandolierData.SLOTS) {
            // Bandolier items go to player slots 9 to 44, filled from the end, so the hotbar
            // first.
            if (!m_38903_(stack, BandolierData.SLOTS, 45, true)) {
                return ItemStack.f_41583_;
            }
        } else if (!BandolierData.allowed(stack) || !m_38903_(stack, 0, BandolierData.SLOTS, false)) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) {
            slot.m_269060_(ItemStack.f_41583_);
        } else {
            // For a bandolier slot this runs the setChanged override above, saving the merged
            // count to the tag.
            slot.m_6654_();
        }
        slot.m_142406_(player, stack);
        return original;
    }
}
