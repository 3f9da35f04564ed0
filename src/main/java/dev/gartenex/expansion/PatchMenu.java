/*
 * Menu that edits the patch placements stored on a piece of armor through numbered button clicks.
 * Each click copies the armor's placements, then either updates the edit state kept in the fields
 * (selection, surface index, x, y, size) or places, swaps or removes a placement. Place and remove
 * write the list back onto the armor and broadcast it. Slots 0 and 1 are the inputs and the
 * player's inventory follows them. Closing the menu hands the inputs back.
 */
package dev.gartenex.expansion;

import java.util.ArrayList;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Server state for placing patches on armor. */
public final class PatchMenu extends AbstractContainerMenu {
    /**
     * Slot 0 holds the armor being edited and slot 1 the patch item a new placement or a swap
     * consumes.
     */
    private final SimpleContainer input = new SimpleContainer(2);
    private final ContainerLevelAccess access;
    /** Selected existing placement, or -1 when creating a new one. */
    private int selected = -1;
    private int faceIndex, x = 4, y = 8, size = 16;

    public PatchMenu(int id, Inventory inv) { this(id, inv, ContainerLevelAccess.f_39287_); }

    public PatchMenu(int id, Inventory inv, ContainerLevelAccess access) {
        super(ExpansionContent.PATCH_MENU.get(), id);
        this.access = access;
        // Armor slot: holds one item, and only what PatchItem.validArmor accepts. Whenever this
        // slot reports a change, the selection and surface index reset, because they index the
        // previous armor's lists.
        m_38897_(new Slot(input, 0, 18, 36) {
            @Override public boolean m_5857_(ItemStack stack) { return PatchItem.validArmor(stack); }
            @Override public int m_6641_() { return 1; }

            @Override public void m_6654_() {
                super.m_6654_();
                selected = -1;
                faceIndex = 0;
            }
        });
        m_38897_(new Slot(input, 1, 86, 36) {
            @Override public boolean m_5857_(ItemStack stack) { return stack.m_41720_() instanceof PatchItem; }
        });
        // Main inventory (container 9-35) becomes menu slots 2-28 and the hotbar (0-8) slots
        // 29-37; quick moving relies on this order.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                m_38897_(new Slot(inv, 9 + row * 9 + col, 79 + col * 18, 158 + row * 18));
        for (int col = 0; col < 9; col++) m_38897_(new Slot(inv, col, 79 + col * 18, 216));
    }

    public ItemStack armor() { return input.m_8020_(0); }
    public ItemStack patch() { return input.m_8020_(1); }
    private void give(Player player, ItemStack stack) {
        if (!stack.m_41619_() && !player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
    }

    /** Button ids: 10+ pick a surface, 32+ select a placement, 80-116 / 128-176 / 200-224 set x, y and size,
     * 0 places, 1 removes, 2 deselects. */
    @Override public boolean m_6366_(Player player, int id) {
        if (player.m_9236_().f_46443_ || !m_6875_(player) || !PatchItem.validArmor(armor())) return false;
        // A negative id is mapped into 0-255, so -56 becomes 200, the smallest size button.
        if (id < 0) id += 256;
        var design = new ArrayList<>(PatchItem.placements(armor()));
        var faces = PatchItem.surfaces(armor());
        if (selected >= design.size()) selected = -1;
        if (id == 2) { selected = -1; return true; }
        // Checked before the surface range, so an id in both ranges selects a placement. Loading
        // copies its position and size and points faceIndex at the last surface whose id matches,
        // or 0 if none does.
        if (id >= 32 && id < 32 + design.size()) {
            selected = id - 32;
            var edited = design.get(selected);
            faceIndex = 0;
            for (int i = 0; i < faces.size(); i++)
                if (faces.get(i).id().equals(edited.surface())) faceIndex = i;
            x = edited.x();
            y = edited.y();
            size = edited.size();
            return true;
        }
        if (id >= 10 && id < 10 + faces.size()) { faceIndex = id - 10; return true; }
        if (id >= 80 && id <= 116) { x = id - 80; return true; }
        if (id >= 128 && id <= 176) { y = id - 128; return true; }
        // Size buttons map 200-224 to 8-32, e.g. 210 gives 18.
        if (id >= 200 && id <= 224) { size = id - 192; return true; }
        if (id == 1) {
            if (selected < 0) return false;
            give(player, PatchItem.item(design.remove(selected).name()));
            selected = -1;
        } else if (id == 0) {
            var face = faces.get(Math.min(faceIndex, faces.size() - 1));
            boolean replacing = patch().m_41720_() instanceof PatchItem;
            // With no selection, a new placement needs a patch item and room below MAX_PATCHES.
            // With a selection and no patch item, the placement keeps its name and only moves.
            // With a patch item, its name replaces the old one and the old patch goes back to the
            // player.
            if (selected < 0 && (!replacing || design.size() >= PatchItem.MAX_PATCHES)) return false;
            String name = replacing ? ((PatchItem)patch().m_41720_()).name : design.get(selected).name();
            var value = PatchItem.bounded(face, new PatchItem.Placement(name, face.id(), x, y, size));
            if (selected >= 0) {
                var replaced = design.set(selected, value);
                if (replacing) give(player, PatchItem.item(replaced.name()));
            } else {
                selected = design.size();
                design.add(value);
            }
            if (replacing) input.m_7407_(1, 1);
        } else return false;
        // Unknown ids have already returned false without writing; writing before the broadcast
        // lets the client see the updated armor.
        PatchItem.write(armor(), design);
        input.m_6596_();
        m_38946_();
        return true;
    }

    @Override public boolean m_6875_(Player player) { return m_38889_(access, player, ExpansionContent.PATCH_STAND.get()); }

    /**
     * Input slots empty into the inventory starting from the hotbar end; inventory stacks go to
     * the armor or patch slot by type. An empty result means nothing moved, otherwise the pre-move
     * copy is returned.
     */
    @Override public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_(), original = stack.m_41777_();
        if (index < 2) { if (!m_38903_(stack, 2, 38, true)) return ItemStack.f_41583_; }
        else if (PatchItem.validArmor(stack)) { if (!m_38903_(stack, 0, 1, false)) return ItemStack.f_41583_; }
        else if (stack.m_41720_() instanceof PatchItem) { if (!m_38903_(stack, 1, 2, false)) return ItemStack.f_41583_; }
        else return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_269060_(ItemStack.f_41583_); else slot.m_6654_();
        return original;
    }

    @Override public void m_6877_(Player player) {
        super.m_6877_(player);
        // On the server, whatever is left in both input slots returns to the player.
        if (!player.m_9236_().f_46443_) m_150411_(player, input);
    }
}
