// Stand-in for Minecraft 1.20.1's BaseFireBlock: only what the mod calls; not the real game.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class BaseFireBlock extends Block {
    protected final float fireDamage;

    public BaseFireBlock(BlockBehaviour.Properties properties, float fireDamage) {
        super(properties);
        this.fireDamage = fireDamage;
    }
}
