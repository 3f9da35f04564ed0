// Stand-in for Minecraft 1.20.1's ShulkerBoxBlock: only what the mod calls; not the real game.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class ShulkerBoxBlock extends BaseEntityBlock {
    public ShulkerBoxBlock(BlockBehaviour.Properties properties) { super(properties); }
}
