/*
 * Holds a fixed 27-slot item store for the crate block and acts as the menu provider that builds a
 * SupplyCrateMenu over itself. Its items and optional custom name are written to and read from a
 * tag. Open and close calls keep a viewer count, so a sound plays on the first open and the last
 * close. packed() turns the whole entity into a crate item stack for the block's drop paths.
 * allowed() is the insertion rule shared by this container and the menu's crate slots.
 */
package dev.gartenex.operations;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class SupplyCrateEntity extends BlockEntity implements Container, MenuProvider {
    /**
     * 27 slots, each starting as the empty stack; the list size never changes.
     */
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);
    /**
     * Null means no custom name. In that case the translated default title is shown and no
     * CustomName tag is written.
     */
    private Component customName;
    /**
     * Count of non-spectator players with the menu open; it decides when the open and close sounds
     * play.
     */
    private int viewers;

    public SupplyCrateEntity(BlockPos pos, BlockState state) {
        super(OperationContent.CRATE_TILE.get(), pos, state);
    }

    public void name(Component name) {
        customName = name;
        m_6596_();
    }

    @Override
    public Component m_5446_() {
        return customName == null ? Component.m_237115_("block.gartenex.supply_crate") : customName;
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return new SupplyCrateMenu(id, inventory, this);
    }

    @Override
    public int m_6643_() {
        // Must match the list size and the 27 crate slots the menu builds.
        return 27;
    }

    @Override
    public boolean m_7983_() {
        return items.stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int count) {
        ItemStack result = ContainerHelper.m_18969_(items, slot, count);
        // Only a removal that actually took something calls m_6596_.
        if (!result.m_41619_())
            m_6596_();
        return result;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        return ContainerHelper.m_18966_(items, slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        // The stack is stored first, then trimmed in place to the smaller of the container limit
        // and the item's own limit. For example, 64 of an item limited to 16 becomes 16.
        if (stack.m_41613_() > Math.min(m_6893_(), stack.m_41741_()))
            stack.m_41764_(Math.min(m_6893_(), stack.m_41741_()));
        m_6596_();
    }

    @Override
    public boolean m_6542_(Player player) {
        // Usable only while this entity is still the one at its position and the player is within
        // squared distance 64 of the block centre, that is 8 blocks.
        return f_58857_ != null && f_58857_.m_7702_(f_58858_) == this
                && player.m_20275_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5) <= 64.0;
    }

    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        return allowed(stack);
    }

    /** Crates, shulker boxes and items that refuse to be nested cannot be stored. */
    public static boolean allowed(ItemStack stack) {
        // SupplyCrateItem's override returns false for the first check, so the crate item fails it
        // as well as the explicit item test at the end.
        return stack.m_41720_().m_142095_()
                && !(Block.m_49814_(stack.m_41720_()) instanceof ShulkerBoxBlock)
                && !stack.m_150930_(OperationContent.CRATE_ITEM.get());
    }

    @Override
    public void m_6211_() {
        items.clear();
        m_6596_();
    }

    @Override
    public void m_5856_(Player player) {
        // The post-increment compares the old count, so the sound plays only on the change from 0
        // to 1. Spectators never change the count.
        if (!player.m_5833_() && f_58857_ != null && viewers++ == 0)
            f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11749_, SoundSource.BLOCKS, 0.45F, 0.8F);
    }

    @Override
    public void m_5785_(Player player) {
        // The count never goes below zero, and the close sound plays only when it drops back to 0.
        if (!player.m_5833_() && f_58857_ != null && viewers > 0 && --viewers == 0)
            f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11747_, SoundSource.BLOCKS, 0.45F, 0.8F);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Items are written by ContainerHelper. The name is stored as a JSON string under
        // CustomName.
        ContainerHelper.m_18973_(tag, items);
        if (customName != null)
            tag.m_128359_("CustomName", Component.Serializer.m_130703_(customName));
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Clearing first means slots absent from the tag end up empty instead of keeping old
        // stacks.
        items.clear();
        ContainerHelper.m_18980_(tag, items);
        // Only a string tag (type 8) named CustomName restores a name. Anything else resets the
        // name to null.
        customName = tag.m_128425_("CustomName", 8) ? Component.Serializer.m_130701_(tag.m_128461_("CustomName")) : null;
    }

    public ItemStack packed() {
        ItemStack stack = new ItemStack(OperationContent.CRATE_ITEM.get());
        // The entity's full tag is nested under BlockEntityTag on the new stack, which
        // SupplyCrateItem reads for its tooltip.
        stack.m_41784_().m_128365_("BlockEntityTag", m_187482_());
        if (customName != null)
            stack.m_41714_(customName);
        return stack;
    }
}
