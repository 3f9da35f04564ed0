/*
 * A crafting-style menu for the upgrade bench: a 3x3 grid is matched against a custom recipe type,
 * and the matching output is shown in a result slot. Slot 0 is the result, 1–9 are the grid, 10–36
 * the main inventory and 37–45 the hotbar, and shift-click routing depends on these ranges. Every
 * grid change re-matches on the server and sends the result slot to the client. Taking the result
 * uses up one item from each occupied grid slot and places any remainders, with re-matching held
 * back until the grid is settled. On close the grid contents are returned to the player through
 * the level access.
 */
package dev.gartenex.expansion;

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

public final class UpgradeMenu extends AbstractContainerMenu {
  private final CraftingContainer grid = new TransientCraftingContainer(this, 3, 3);
  private final ResultContainer result = new ResultContainer();
  private final ContainerLevelAccess access;
  private final Player player;
  /**
   * The last matched recipe, or null if none matched. It is set only on the server, by m_6199_.
   */
  private UpgradeRecipe matched;
  /**
   * True while consumeRecipe empties the grid. It stops each single-slot change from re-running
   * recipe matching.
   */
  private boolean consuming;

  public UpgradeMenu(int id, Inventory inventory) {
    this(id, inventory, ContainerLevelAccess.f_39287_);
  }

  public UpgradeMenu(int id, Inventory inventory, ContainerLevelAccess access) {
    super(ExpansionContent.UPGRADE_MENU.get(), id);
    player = inventory.f_35978_;
    this.access = access;
    // Nothing can be placed into the result slot, and taking from it runs consumeRecipe before the
    // normal take handling.
    m_38897_(new Slot(result, 0, 146, 56) {
      @Override public boolean m_5857_(ItemStack stack) { return false; }
      @Override public void m_142406_(Player takenBy, ItemStack stack) {
        consumeRecipe(takenBy, stack);
        super.m_142406_(takenBy, stack);
      }
    });
    for (int row = 0; row < 3; row++) for (int column = 0; column < 3; column++) m_38897_(new Slot(grid, column + row * 3, 30 + column * 18, 38 + row * 18));
    // Main inventory slots start at index 9 because indices 0–8 are the hotbar, which is added on
    // the next line.
    for (int row = 0; row < 3; row++) for (int column = 0; column < 9; column++) m_38897_(new Slot(inventory, column + row * 9 + 9, 26 + column * 18, 130 + row * 18));
    for (int column = 0; column < 9; column++) m_38897_(new Slot(inventory, column, 26 + column * 18, 188));
  }

  public CraftingContainer grid() { return grid; }
  public UpgradeRecipe matched() { return matched; }

  @Override
  public void m_6199_(Container container) {
    // Matching runs only on the server and is skipped while consumption is in progress.
    if (consuming || player.m_9236_().f_46443_) return;
    matched = player.m_9236_().m_7465_().m_44015_(ExpansionContent.UPGRADE_TYPE.get(), grid, player.m_9236_()).orElse(null);
    ItemStack output = matched == null ? ItemStack.f_41583_ : matched.m_5874_(grid, player.m_9236_().m_9598_());
    result.m_6836_(0, output);
    // The remote copy is updated and a slot packet is sent explicitly, so the client shows the new
    // output without waiting for the next broadcast.
    m_150404_(0, output.m_41777_());
    if (player instanceof ServerPlayer server) {
      server.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(f_38840_, m_182425_(), 0, output));
    }
  }

  private void consumeRecipe(Player takenBy, ItemStack output) {
    if (takenBy.m_9236_().f_46443_ || matched == null) return;
    UpgradeRecipe recipe = matched;
    // Remainders are computed from the full grid before any item is removed.
    NonNullList<ItemStack> remainders = recipe.m_7457_(grid);
    output.m_41678_(takenBy.m_9236_(), takenBy, output.m_41613_());
    // Suppress recipe re-matching while the grid is being emptied
    consuming = true;
    try {
      for (int index = 0; index < grid.m_6643_(); index++) {
        // Every occupied slot loses one item, whether or not it counts as an ingredient.
        if (!grid.m_8020_(index).m_41619_()) grid.m_7407_(index, 1);
        ItemStack remainder = remainders.get(index);
        if (remainder.m_41619_()) continue;
        ItemStack current = grid.m_8020_(index);
        // A remainder fills an emptied slot, merges into a matching stack if it fits under the max
        // stack size, or else goes to the inventory or is dropped.
        if (current.m_41619_()) grid.m_6836_(index, remainder);
        else if (ItemStack.m_150942_(current, remainder) && current.m_41613_() + remainder.m_41613_() <= current.m_41741_()) {
          current.m_41769_(remainder.m_41613_());
          grid.m_6836_(index, current);
        } else if (!takenBy.m_150109_().m_36054_(remainder)) takenBy.m_36176_(remainder, false);
      }
    } finally {
      consuming = false;
    }
    takenBy.m_7281_(List.of(recipe));
    // The grid is matched again once consumption ends. A grid that held two of each input shows
    // the output again after one take.
    m_6199_(grid);
  }

  @Override public boolean m_6875_(Player player) { return m_38889_(access, player, ExpansionContent.UPGRADE_BENCH.get()); }
  /**
   * The result slot is excluded from this slot check.
   */
  @Override public boolean m_5882_(ItemStack stack, Slot slot) { return slot.f_40218_ != result && super.m_5882_(stack, slot); }

  @Override
  public ItemStack m_7648_(Player player, int index) {
    Slot slot = f_38839_.get(index);
    if (!slot.m_6657_()) return ItemStack.f_41583_;
    ItemStack stack = slot.m_7993_();
    ItemStack original = stack.m_41777_();
    // Shift-clicking the result sends it to the inventory slots 10–45, filled from the hotbar end.
    // The output is reported to the slot's change callback.
    if (index == 0) {
      if (!m_38903_(stack, 10, 46, true)) return ItemStack.f_41583_;
      slot.m_40234_(stack, original);
    } else if (index < 10) {
      if (!m_38903_(stack, 10, 46, false)) return ItemStack.f_41583_;
    } else if (!m_38903_(stack, 1, 10, false)) {
      if (index < 37) {
        if (!m_38903_(stack, 37, 46, false)) return ItemStack.f_41583_;
      } else if (!m_38903_(stack, 10, 37, false)) return ItemStack.f_41583_;
    }
    if (stack.m_41619_()) slot.m_269060_(ItemStack.f_41583_); else slot.m_6654_();
    // If the stack count did not change, returning empty ends the shift-click loop.
    if (stack.m_41613_() == original.m_41613_()) return ItemStack.f_41583_;
    // For the result slot the pre-move copy is passed on, so the take handler sees the full
    // crafted output.
    slot.m_142406_(player, index == 0 ? original : stack);
    return original;
  }

  @Override public void m_6877_(Player player) { super.m_6877_(player); access.m_39292_((level, pos) -> m_150411_(player, grid)); }
}
