/*
 * Supplies the placeable item form of the crate. It stacks to one, refuses nesting through
 * m_142095_, and lists up to four stored stacks in its tooltip, read from the BlockEntityTag that
 * SupplyCrateEntity.packed() writes.
 */
package dev.gartenex.operations;

import java.util.List;

import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public final class SupplyCrateItem extends BlockItem {
    public SupplyCrateItem(Block block) {
        // Stack size 1, since each stack carries its own contents tag.
        super(block, new Item.Properties().m_41487_(1));
    }

    @Override
    public boolean m_142095_() {
        // Returning false here is what makes SupplyCrateEntity.allowed reject crates inside
        // crates.
        return false;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237115_("tooltip.gartenex.crate"));
        if (stack.m_41782_() && stack.m_41783_().m_128441_("BlockEntityTag")) {
            // Reads the compound entries (type 10) of Items. A missing list comes back empty, so
            // no item lines are added.
            ListTag contents = stack.m_41783_().m_128469_("BlockEntityTag").m_128437_("Items", 10);
            // At most four entries are listed. With 6 stored stacks, 4 lines appear, followed by a
            // "more" line carrying 2.
            for (int i = 0; i < Math.min(4, contents.size()); i++) {
                ItemStack item = ItemStack.m_41712_(contents.m_128728_(i));
                lines.add(Component.m_237113_("• ").m_7220_(item.m_41786_())
                        .m_130946_(" × " + item.m_41613_()));
            }
            if (contents.size() > 4)
                lines.add(Component.m_237110_("tooltip.gartenex.crate_more", contents.size() - 4));
        }
    }
}
