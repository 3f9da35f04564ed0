/*
 * A block that keeps Block's behaviour except m_142072_, which it overrides with an empty body, so
 * the base handling for the entity and distance passed in never runs.
 */
package dev.gartenex.fieldgear;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Takes the fall damage out of a landing on it. */
public final class LandingCushionBlock extends Block {
    public LandingCushionBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void m_142072_(Level level, BlockState state, BlockPos pos, Entity entity, float distance) {
    }
}
