/*
 * A 3x3 crafting menu for the electronic workbench that matches only electronics-type recipes.
 * Slot 0 is the result, 1–9 the grid, 10–36 the main inventory and 37–45 the hotbar, and m_7648_
 * relies on exactly these ranges. When the grid reports a change, m_6199_ looks up a match on the
 * server, caches it in matched, fills the result and pushes that slot to the client. Taking the
 * result runs consumeRecipe, which spends the grid items using the cached match and then
 * recomputes. Closing runs m_150411_ on the grid through the level access.
 */
package dev.gartenex.electronics;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;

public final class ElectronicMenu extends AbstractContainerMenu {
    /**
     * The grid is given this menu so that changes to its contents call back into m_6199_.
     */
    private final CraftingContainer grid = new TransientCraftingContainer(this, 3, 3);
    private final ResultContainer result = new ResultContainer();
    private final ContainerLevelAccess access;
    private final Player player;
    /**
     * Holds the last lookup result, or null when the grid matches nothing. consumeRecipe uses this
     * cache instead of looking the recipe up again.
     */
    private ElectronicRecipe matched;
    /**
     * While set, m_6199_ ignores changes, so the grid's in-between states are not matched as
     * consumeRecipe edits it one slot at a time.
     */
    private boolean consuming;

    public ElectronicMenu(int id, Inventory inventory) {
        this(id, inventory, ContainerLevelAccess.f_39287_);
    }

    public ElectronicMenu(int id, Inventory inventory, ContainerLevelAccess access) {
        super(ElectronicContent.MENU.get(), id);
        this.player = inventory.f_35978_;
        this.access = access;
        // The result slot refuses placed stacks. When the result is taken, the recipe is consumed
        // before the super call runs.
        m_38897_(new Slot(result, 0, 146, 56) {
            @Override public boolean m_5857_(ItemStack stack) { return false; }
            @Override public void m_142406_(Player player, ItemStack stack) {
                consumeRecipe(player, stack);
                super.m_142406_(player, stack);
            }
        });
        // Container slot col + row * 3 fills the grid row by row. For example, row 1, col 2 gives
        // slot 5 at x 66, y 56.
        for (int row = 0; row < 3; ++row)
            for (int col = 0; col < 3; ++col)
                m_38897_(new Slot(grid, col + row * 3, 30 + col * 18, 38 + row * 18));
        // The main inventory maps to slots 9–35 through col + row * 9 + 9 (row 0, col 0 gives 9),
        // and the hotbar loop that follows adds slots 0–8.
        for (int row = 0; row < 3; ++row)
            for (int col = 0; col < 9; ++col)
                m_38897_(new Slot(inventory, col + row * 9 + 9, 26 + col * 18, 130 + row * 18));
        for (int col = 0; col < 9; ++col)
            m_38897_(new Slot(inventory, col, 26 + col * 18, 188));
    }

    public CraftingContainer grid() { return grid; }
    public ElectronicRecipe matched() { return matched; }

    @Override
    public void m_6199_(Container container) {
        // Skips work while consuming is set or while the level's f_46443_ flag is true;
        // consumeRecipe has the same guard.
        if (consuming || player.m_9236_().f_46443_) return;
        // orElse(null) means an unmatched grid stores null and shows the empty stack as its
        // result.
        matched = player.m_9236_().m_7465_().m_44015_(
            ElectronicContent.RECIPE_TYPE.get(), grid, player.m_9236_()).orElse(null);
        ItemStack output = matched == null
            ? ItemStack.f_41583_
            : matched.m_5874_(grid, player.m_9236_().m_9598_());
        result.m_6836_(0, output);
        // The menu's own record of slot 0 gets a copy of the output, while the packet carries the
        // output itself along with the current state id to a server player's client.
        m_150404_(0, output.m_41777_());
        if (player instanceof ServerPlayer server)
            server.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(
                f_38840_, m_182425_(), 0, output));
    }

    private void consumeRecipe(Player player, ItemStack output) {
        if (player.m_9236_().f_46443_) return;
        // The cached match is used as is. When it is null, nothing in the grid is consumed.
        ElectronicRecipe recipe = matched;
        if (recipe == null) return;
        // Remainders are computed before any slot shrinks, because they are derived from the grid
        // exactly as it was matched.
        NonNullList<ItemStack> remainder = recipe.m_7457_(grid);
        output.m_41678_(player.m_9236_(), player, output.m_41613_());
        consuming = true;
        try {
            for (int i = 0; i < grid.m_6643_(); ++i) {
                // Each non-empty slot loses one item, and its remainder goes back into the slot if
                // empty or merges if it is the same item and fits. Otherwise it goes to the
                // inventory or is dropped. For example, a slot of 3 with a matching remainder of 1
                // goes 3 → 2 → 3.
                if (!grid.m_8020_(i).m_41619_()) grid.m_7407_(i, 1);
                ItemStack rest = remainder.get(i);
                if (rest.m_41619_()) continue;
                ItemStack present = grid.m_8020_(i);
                if (present.m_41619_()) {
                    grid.m_6836_(i, rest);
                } else if (ItemStack.m_150942_(present, rest)
                    && present.m_41613_() + rest.m_41613_() <= present.m_41741_()) {
                    present.m_41769_(rest.m_41613_());
                    grid.m_6836_(i, present);
                } else if (!player.m_150109_().m_36054_(rest)) {
                    player.m_36176_(rest, false);
                }
            }
        } finally {
            // Resetting in finally ensures an exception cannot leave grid changes ignored.
            consuming = false;
        }
        player.m_7281_(List.of(recipe));
        // Recomputing after the loop lets the result show what the remaining grid makes, or empty.
        m_6199_(grid);
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(access, player, ElectronicContent.WORKBENCH.get());
    }

    @Override
    public boolean m_5882_(ItemStack stack, Slot slot) {
        // Returns false for any slot backed by the result container, so this check never pulls
        // from the crafting output.
        return slot.f_40218_ != result && super.m_5882_(stack, slot);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Routing by index: the result goes to 10–45 filling from the end, grid slots go to 10–45,
        // and inventory slots try grid slots 1–9 first, then move between the main inventory and
        // the hotbar.
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        if (index == 0) {
            if (!m_38903_(stack, 10, 46, true)) return ItemStack.f_41583_;
            // Passing the original stack alongside the leftover lets the slot act on how many
            // items left the result.
            slot.m_40234_(stack, original);
        } else if (index < 10) {
            if (!m_38903_(stack, 10, 46, false)) return ItemStack.f_41583_;
        } else if (!m_38903_(stack, 1, 10, false)) {
            if (index < 37) {
                if (!m_38903_(stack, 37, 46, false)) return ItemStack.f_41583_;
            } else if (!m_38903_(stack, 10, 37, false)) {
                return ItemStack.f_41583_;
            }
        }
        if (stack.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
        else slot.m_6654_();
        // When nothing moved, the empty stack is returned instead of the original.
        if (stack.m_41613_() == original.m_41613_()) return ItemStack.f_41583_;
        // The result slot receives the original stack, so consumeRecipe runs against the full
        // crafted stack rather than the leftover.
        slot.m_142406_(player, index == 0 ? original : stack);
        // Crafted items that found no room are dropped, since the result slot now holds the next
        // output.
        if (index == 0) player.m_36176_(stack, false);
        return original;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // super runs first, and the grid is then handled only where the access supplies a level
        // and position.
        access.m_39292_((level, pos) -> m_150411_(player, grid));
    }
}
