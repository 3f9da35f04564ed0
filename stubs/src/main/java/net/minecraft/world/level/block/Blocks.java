// Stand-in for Minecraft 1.20.1's Blocks: only what the mod calls; not the real game.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = new AirBlock(BlockBehaviour.Properties.of().noCollission().noLootTable().air());
    public static final Block f_50016_ = AIR;

    private Blocks() {}
}
