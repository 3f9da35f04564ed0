/*
 * Tracks shield projector positions per level and stops projectiles whose path crosses an active
 * projector's 3x3 face before reaching anything else. intercept is the shared test: it picks the
 * nearest reachable crossing, yields to any entity struck first, then calls absorb, tags the
 * projectile and calls m_146870_ on it. A per-tick sweep of projectiles, a projectile impact
 * handler and an attack handler all feed it, and each skips TacticalGrenade; TaczCompat calls it
 * too.
 */
package dev.gartenex.recon;

import dev.gartenex.tactical.TacticalGrenade;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "gartenex")
public final class ShieldSystem {
    /**
     * WeakHashMap lets a level's entry go once nothing else holds the level; positions are stored
     * after m_7949_, a HashSet ignores repeats, and positions leave only through remove, so
     * intercept must re-check each one for an active PowerBlockEntity.
     */
    private static final Map<Level, Set<BlockPos>> PROJECTORS = new WeakHashMap<>();
    public static void add(Level level, BlockPos pos) {
        if (!level.f_46443_) PROJECTORS.computeIfAbsent(level, unused -> new HashSet<>()).add(pos.m_7949_());
    }
    public static void remove(Level level, BlockPos pos) {
        Set<BlockPos> found = PROJECTORS.get(level);
        if (found != null) found.remove(pos);
    }
    // Point where the segment crosses the shield plane from its front side, if it lies within the 3x3 shield face.
    public static Vec3 intersection(Vec3 start, Vec3 end, Vec3 center, Vec3 normal) {
        // from and to are start's and end's offsets along normal relative to center; the segment
        // must begin strictly in front (from > 0) and end on or behind the plane (to <= 0), so a
        // path coming from behind, or one stopping short of the plane, gets null.
        double from = start.m_82546_(center).m_82526_(normal);
        double to = end.m_82546_(center).m_82526_(normal);
        if (from <= 0.0D || to > 0.0D) return null;
        // from / (from - to) is the fraction of the way along the segment where it crosses: from 2
        // and to -1 give 2 / 3. Because from > 0 and to <= 0, the divisor is always positive. The
        // point is then made relative to center.
        Vec3 point = start.m_165921_(end, from / (from - to)).m_82546_(center);
        // right takes normal's f_82481_ and negated f_82479_ with a zero middle component, so its
        // dot product with normal is always zero and it lies in the shield plane.
        Vec3 right = new Vec3(normal.f_82481_, 0.0D, -normal.f_82479_);
        // The middle component of point and its projection on right must both be at most 1.5,
        // giving the 3-wide square; a point exactly on the edge still counts. The point is shifted
        // back by center before it is returned.
        return Math.abs(point.f_82480_) <= 1.5D && Math.abs(point.m_82526_(right)) <= 1.5D ? point.m_82549_(center) : null;
    }
    public static boolean intercept(Entity projectile, Vec3 end) {
        // Nothing is intercepted while the projectile's level has f_46443_ set, matching add,
        // which records nothing in such a level.
        if (projectile.m_9236_().f_46443_) return false;
        Set<BlockPos> found = PROJECTORS.get(projectile.m_9236_());
        if (found == null || found.isEmpty()) return false;
        Vec3 start = projectile.m_20182_();
        // nearest holds a squared distance, so crossings are compared without square roots;
        // Math.sqrt is taken only once, for boundary.
        double nearest = Double.MAX_VALUE;
        PowerBlockEntity selected = null;
        for (BlockPos candidate : found) {
			// A position is skipped when m_46805_ is false for it, when it holds no
			// PowerBlockEntity, or when active() is false.
			if (!projectile.m_9236_().m_46805_(candidate) || !(projectile.m_9236_().m_7702_(candidate) instanceof PowerBlockEntity projector) 
					|| !projector.active()) continue;
            Vec3 hit = intersection(start, end, projector.center(), Vec3.m_82528_(projector.facing().m_122436_()));
            // A crossing no nearer than the current best is dropped before the costlier block ray
            // cast.
            if (hit == null || start.m_82557_(hit) >= nearest) continue;
            // The ray cast runs from start to the crossing with collider shapes and no fluids; any
            // block hit means a wall stands between the projectile and this shield, so it is
            // passed over.
            BlockHitResult block = projectile.m_9236_().m_45547_(new ClipContext(start, hit, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
            if (block.m_6662_() != HitResult.Type.MISS) continue;
            nearest = start.m_82557_(hit);
            selected = projector;
        }
        if (selected == null) return false;
        // An entity struck before the shield takes the hit instead.
        Vec3 boundary = start.m_82549_(end.m_82546_(start).m_82541_().m_82490_(Math.sqrt(nearest)));
        // The entity search sweeps the projectile's box stretched along the move to boundary and
        // grown by 1.0, and for a Projectile it leaves out the entity returned by m_19749_.
        EntityHitResult blocker = ProjectileUtil.m_37304_(projectile.m_9236_(), projectile, start, boundary,
        		projectile.m_20191_().m_82369_(boundary.m_82546_(start)).m_82400_(1.0D), entity -> entity.m_6087_()
                && !entity.m_5833_() && (!(projectile instanceof Projectile shot) || entity != shot.m_19749_()));
        // An entity must be at least 1.0E-3 nearer in squared distance than the shield to take the
        // hit; at practically the same distance, the shield blocks.
        if (blocker != null && start.m_82557_(blocker.m_82450_()) < nearest - 1.0E-3D) return false;
        selected.absorb();
        // The TacticalShieldBlocked tag lets damage and the TaCZ hurt listener cancel later damage
        // from this projectile without running the geometry again.
        projectile.getPersistentData().m_128379_("TacticalShieldBlocked", true);
        projectile.m_146870_();
        return true;
    }
    @SubscribeEvent
    public static void tick(TickEvent.LevelTickEvent event) {
        // Only the START phase on a ServerLevel is used, so each server level is swept once per
        // tick.
        if (event.phase != TickEvent.Phase.START || !(event.level instanceof ServerLevel level)) return;
        Set<BlockPos> found = PROJECTORS.get(level);
        if (found == null || found.isEmpty()) return;
        // Collecting candidates first keeps intercept, which can call m_146870_, out of the loop
        // over m_8583_.
        List<Entity> candidates = new ArrayList<>();
        for (Entity entity : level.m_8583_()) 
        	if (entity instanceof Projectile && !(entity instanceof TacticalGrenade) && !entity.m_213877_()) candidates.add(entity);
        for (Entity projectile : candidates) 
        	intercept(projectile, projectile.m_20182_().m_82549_(projectile.m_20184_()));
    }
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void impact(ProjectileImpactEvent event) {
        if (event.getProjectile() instanceof TacticalGrenade) return;
        // HIGHEST priority lets the shield cancel the impact before lower-priority listeners see
        // it; the test segment ends at the impact's hit location.
        if (intercept(event.getProjectile(), event.getRayTraceResult().m_82450_())) {
			event.setCanceled(true);
			return;
		}
        // Reached only when no shield intercepted: a block hit on a PowerBlockEntity whose
        // isProjector is true calls hitHousing, and only while the level's f_46443_ flag is clear.
        if (!event.getEntity().m_9236_().f_46443_ && event.getRayTraceResult() instanceof BlockHitResult blockHit
        		&& event.getEntity().m_9236_().m_7702_(blockHit.m_82425_()) instanceof PowerBlockEntity projector && projector.isProjector()) {
			projector.hitHousing();
		}
    }
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void damage(LivingAttackEvent event) {
    	Entity source = event.getSource().m_7640_();
    	// The tag is tested first, so a projectile an earlier intercept already stopped is not run
    	// through the geometry again; otherwise the segment ends at m_82399_ of the victim's box.
    	if (source instanceof Projectile bullet && !(bullet instanceof TacticalGrenade)
    			&& (bullet.getPersistentData().m_128471_("TacticalShieldBlocked") || 
    					intercept(bullet, event.getEntity().m_20191_().m_82399_()))) 
    		event.setCanceled(true);
    }
	private ShieldSystem() {}
}
