// Stand-in for Minecraft 1.20.1's ProjectileUtil: only what the mod calls; not the real game.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    /** The first block or entity the entity's motion this tick runs into, or a miss at the end of the motion. */
    public static HitResult m_278158_(Entity entity, Predicate<Entity> filter) {
        Vec3 motion = entity.m_20184_();
        Level level = entity.m_9236_();
        Vec3 from = entity.m_20182_();
        Vec3 to = from.m_82549_(motion);
        HitResult hit = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        HitResult entityHit = m_37304_(level, entity, from, to, entity.m_20191_().m_82369_(motion).m_82400_(1.0), filter);
        return entityHit != null ? entityHit : hit;
    }

    /** The nearest entity in the box whose slightly grown bounding box the segment crosses, or null. */
    public static EntityHitResult m_37304_(Level level, Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter) {
        return getEntityHitResult(level, shooter, from, to, box, filter, 0.3F);
    }
    public static EntityHitResult getEntityHitResult(Level level, Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter) {
        return m_37304_(level, shooter, from, to, box, filter);
    }

    public static EntityHitResult getEntityHitResult(Level level, Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, float margin) {
        double best = Double.MAX_VALUE;
        Entity found = null;
        for (Entity candidate : level.m_6249_(shooter, box, filter)) {
            Optional<Vec3> clip = candidate.m_20191_().m_82400_(margin).m_82371_(from, to);
            if (clip.isPresent()) {
                double distance = from.m_82557_(clip.get());
                if (distance < best) { best = distance; found = candidate; }
            }
        }
        return found == null ? null : new EntityHitResult(found);
    }
}
