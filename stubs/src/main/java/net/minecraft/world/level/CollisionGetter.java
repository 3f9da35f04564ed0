// Stand-in for Minecraft 1.20.1's CollisionGetter: only what the mod calls; not the real game.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;

public interface CollisionGetter extends BlockGetter {
    WorldBorder getWorldBorder();
    default WorldBorder m_6857_() { return getWorldBorder(); }

    default boolean noCollision(AABB box) { return noCollision(null, box); }
    default boolean m_45772_(AABB box) { return noCollision(box); }
    default boolean m_45756_(Entity entity, AABB box) { return noCollision(entity, box); }
    /** True when no block collision shape overlaps the box. */
    default boolean noCollision(Entity entity, AABB box) {
        // Only block shapes are tested here. The game's check also fails on colliding entity
        // shapes and, for a given entity, on the world border.
        CollisionContext ctx = entity == null ? CollisionContext.empty() : CollisionContext.of(entity);
        int x0 = (int) Math.floor(box.minX) - 1, y0 = (int) Math.floor(box.minY) - 1, z0 = (int) Math.floor(box.minZ) - 1;
        int x1 = (int) Math.floor(box.maxX), y1 = (int) Math.floor(box.maxY), z1 = (int) Math.floor(box.maxZ);
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    for (AABB b : getBlockState(pos).getCollisionShape(this, pos, ctx).toAabbs())
                        if (b.move(pos).intersects(box)) return false;
                }
        return true;
    }
}
