// Stand-in for Minecraft 1.20.1's Explosion: only what the mod calls; not the real game.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x, y, z;
    private final float radius;
    private final boolean fire;
    private final BlockInteraction blockInteraction;
    private final List<BlockPos> toBlow = new ArrayList<>();
    /** Entities the blast reaches; an entity removed from here is neither hurt nor pushed. */
    private final List<Entity> affectedEntities = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, boolean fire, BlockInteraction interaction) {
        this.level = level; this.source = source; this.x = x; this.y = y; this.z = z;
        this.radius = radius; this.fire = fire; this.blockInteraction = interaction;
    }

    /** Share of sample points on the entity's box that have a clear line to the centre. */
    public static float getSeenPercent(Vec3 center, Entity entity) {
        AABB box = entity.m_20191_();
        double sx = 1.0 / ((box.maxX - box.minX) * 2.0 + 1.0);
        double sy = 1.0 / ((box.maxY - box.minY) * 2.0 + 1.0);
        double sz = 1.0 / ((box.maxZ - box.minZ) * 2.0 + 1.0);
        if (sx < 0 || sy < 0 || sz < 0) return 0.0F;
        int seen = 0, total = 0;
        for (double a = 0; a <= 1.0; a += sx)
            for (double b = 0; b <= 1.0; b += sy)
                for (double c = 0; c <= 1.0; c += sz) {
                    // Samples start at the box's minimum corner, whereas the game shifts the grid
                    // on x and z so that it sits centred on the box.
                    Vec3 p = new Vec3(box.minX + (box.maxX - box.minX) * a, box.minY + (box.maxY - box.minY) * b, box.minZ + (box.maxZ - box.minZ) * c);
                    if (entity.m_9236_().clip(new ClipContext(p, center, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity)).getType() == HitResult.Type.MISS) seen++;
                    total++;
                }
        return total == 0 ? 0.0F : (float) seen / total;
    }
    public static float m_46064_(Vec3 center, Entity entity) { return getSeenPercent(center, entity); }

    /** Collects the blocks the blast can break and the entities it reaches. */
    public void explode() {
        toBlow.clear();
        affectedEntities.clear();
        if (blockInteraction != BlockInteraction.KEEP) {
            // A sphere with a fixed threshold per block stands in for the game's randomised rays,
            // whose power fades through resistant blocks. The fire flag is never read.
            int r = (int) Math.ceil(radius);
            BlockPos c = BlockPos.m_274561_(x, y, z);
            for (int dx = -r; dx <= r; dx++)
                for (int dy = -r; dy <= r; dy++)
                    for (int dz = -r; dz <= r; dz++) {
                        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
                        if (dist > radius) continue;
                        BlockPos p = c.m_7918_(dx, dy, dz);
                        BlockState s = level.getBlockState(p);
                        if (s.isAir()) continue;
                        float power = radius * (1.0F - (float) (dist / radius)) * 1.3F;
                        if (power > (s.getBlock().getExplosionResistance() + 0.3F) * 0.3F) toBlow.add(p);
                    }
        }
        double reach = radius * 2.0;
        for (Entity e : level.getEntities(source, new AABB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1), e -> true))
            if (Math.sqrt(e.m_20182_().distanceToSqr(x, y, z)) <= reach) affectedEntities.add(e);
    }

    /** Hurts and pushes the entities still listed, by distance and exposure. */
    public void hurtEntities() {
        // The game hurts and pushes entities inside explode itself, with whole-number damage,
        // pushes aimed from eye height, and knockback reduced by protection enchantments.
        double reach = radius * 2.0;
        Vec3 center = getPosition();
        for (Entity e : affectedEntities) {
            double dist = e.m_20182_().distanceTo(center) / reach;
            if (dist > 1.0) continue;
            double exposure = (1.0 - dist) * getSeenPercent(center, e);
            e.m_6469_(level.damageSources().m_269036_(source, source), (float) ((exposure * exposure + exposure) / 2.0 * 7.0 * reach + 1.0));
            Vec3 push = e.m_20182_().subtract(center).normalize().scale(exposure);
            e.m_20256_(e.m_20184_().add(push));
        }
    }

    /** Breaks the collected blocks. */
    public void finalizeExplosion() {
        if (blockInteraction == BlockInteraction.KEEP) return;
        for (BlockPos p : toBlow) {
            BlockState s = level.getBlockState(p);
            if (!s.isAir()) s.getBlock().onBlockExploded(s, level, p, this);
        }
    }

    public Level getLevel() { return level; }
    public Vec3 getPosition() { return new Vec3(x, y, z); }
    public float getRadius() { return radius; }
    public List<Entity> getAffectedEntities() { return affectedEntities; }

    public enum BlockInteraction { KEEP, DESTROY, DESTROY_WITH_DECAY }
}
