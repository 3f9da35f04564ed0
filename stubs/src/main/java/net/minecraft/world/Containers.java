// Stand-in for Minecraft 1.20.1's Containers: only what the mod calls; not the real game.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Containers {
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        if (stack == null || stack.m_41619_()) return;
        BlockPos pos = new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        Block.m_49840_(level, pos, stack.split(stack.m_41613_()));
    }
}
