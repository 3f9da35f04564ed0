/*
 * Block item for the sensor trap that passes 16 to m_41487_ on its properties and gives every
 * stack the same two tooltip lines.
 */
package dev.gartenex.electronics;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public final class SensorTrapItem extends BlockItem {
    public SensorTrapItem(Block block) {
        super(block, new Item.Properties().m_41487_(16));
    }

    /**
     * Appends the sensor and sensor_limit keys in that order, whatever the stack, level or flag.
     */
    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237115_("tooltip.gartenex.sensor"));
        lines.add(Component.m_237115_("tooltip.gartenex.sensor_limit"));
    }
}
