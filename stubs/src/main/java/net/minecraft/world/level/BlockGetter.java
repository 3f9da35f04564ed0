// Stand-in for Minecraft 1.20.1's BlockGetter: only what the mod calls; not the real game.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter extends LevelHeightAccessor {
    BlockEntity getBlockEntity(BlockPos pos);
    default BlockEntity m_7702_(BlockPos pos) { return getBlockEntity(pos); }
    BlockState getBlockState(BlockPos pos);
    default BlockState m_8055_(BlockPos pos) { return getBlockState(pos); }
    FluidState getFluidState(BlockPos pos);
    default FluidState m_6425_(BlockPos pos) { return getFluidState(pos); }

    default BlockHitResult m_45547_(ClipContext ctx) { return clip(ctx); }
    /** Walks the blocks along the segment and returns the first shape it hits, or a miss at the end. */
    default BlockHitResult clip(ClipContext ctx) {
        // Fluid shapes are never tested in this stub. The game's clip also stops on a block's
        // fluid shape when the context asks for fluids, but here the context's fluid mode can only
        // be NONE.
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        Vec3 d = to.subtract(from);
        if (d.lengthSqr() < 1.0E-14) return BlockHitResult.miss(to, Direction.UP, BlockPos.m_274446_(to));
        // Unlike the game, the end points are not nudged inward by a tiny fraction before the
        // walk. A segment starting exactly on a block face therefore begins in the block on that
        // face's positive side.
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int ex = (int) Math.floor(to.x), ey = (int) Math.floor(to.y), ez = (int) Math.floor(to.z);
        int sx = d.x > 0 ? 1 : d.x < 0 ? -1 : 0, sy = d.y > 0 ? 1 : d.y < 0 ? -1 : 0, sz = d.z > 0 ? 1 : d.z < 0 ? -1 : 0;
        double tdx = sx == 0 ? Double.MAX_VALUE : Math.abs(1.0 / d.x);
        double tdy = sy == 0 ? Double.MAX_VALUE : Math.abs(1.0 / d.y);
        double tdz = sz == 0 ? Double.MAX_VALUE : Math.abs(1.0 / d.z);
        double tx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? (x + 1 - from.x) : (from.x - x));
        double ty = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? (y + 1 - from.y) : (from.y - y));
        double tz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? (z + 1 - from.z) : (from.z - z));
        int limit = Math.abs(ex - x) + Math.abs(ey - y) + Math.abs(ez - z) + 1;
        for (int i = 0; i <= limit; i++) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = getBlockState(pos);
            VoxelShape shape = ctx.getBlockShape(state, this, pos);
            BlockHitResult hit = shape.clip(from, to, pos);
            if (hit != null) return hit;
            if (x == ex && y == ey && z == ez) break;
            if (tx <= ty && tx <= tz) { x += sx; tx += tdx; }
            else if (ty <= tz) { y += sy; ty += tdy; }
            else { z += sz; tz += tdz; }
        }
        Vec3 back = from.subtract(to);
        return BlockHitResult.miss(to, nearest(back), BlockPos.m_274446_(to));
    }

    private static Direction nearest(Vec3 v) {
        double ax = Math.abs(v.x), ay = Math.abs(v.y), az = Math.abs(v.z);
        if (ax >= ay && ax >= az) return v.x >= 0 ? Direction.EAST : Direction.WEST;
        if (ay >= az) return v.y >= 0 ? Direction.UP : Direction.DOWN;
        return v.z >= 0 ? Direction.SOUTH : Direction.NORTH;
    }
}
