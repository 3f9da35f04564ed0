/*
 * A block with no behaviour beyond what Block gives for the properties passed in.
 */
package dev.gartenex.tactical;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class SandbagsBlock extends Block {
    public SandbagsBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
