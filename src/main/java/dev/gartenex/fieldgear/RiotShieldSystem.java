/*
 * Treats a held shield as a vertical rectangle set DISTANCE ahead of the player along their
 * horizontal facing. intersection finds where a segment crosses that plane from the front,
 * classify splits hits into body and window, and blocks adds the check that the shield is active.
 * Three server-side paths use these: a start-of-tick scan of projectiles, the projectile impact
 * event, and the attack event. intercept also weighs placed shields, and the nearest barrier wins.
 * A stopped projectile is tagged "RiotShieldBlocked" in its persistent data, so later events for
 * it are cancelled too.
 */
package dev.gartenex.fieldgear;

import dev.gartenex.expansion.PlacedShield;
import dev.gartenex.recon.TaczCompat;
import dev.gartenex.tactical.TacticalGrenade;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Directional barrier in front of a blocking shield and around placed shields.
 * Projectiles and melee attacks stop on it; a sniper bullet passes through the
 * window of a held shield.
 */
@Mod.EventBusSubscriber(modid = "gartenex")
public final class RiotShieldSystem {
    /**
     * MISS means the segment does not cross the barrier, WINDOW means it crosses the central
     * window rectangle, and BODY means it crosses anywhere else on the barrier.
     */
    public enum Hit { MISS, BODY, WINDOW }

    public static final double DISTANCE = 0.48, HALF_WIDTH = 0.525;
    public static final double WINDOW_HALF_WIDTH = 0.28;
    public static final double WINDOW_HALF_HEIGHT = 0.13;

    private RiotShieldSystem() {}

    /**
     * Pitch is fixed at 0, so the normal is a horizontal unit vector and looking up or down never
     * tilts the barrier.
     */
    public static Vec3 normal(Player player) { return Vec3.directionFromRotation(0, player.getYRot()); }
    public static Vec3 base(Player player) { return player.position().add(normal(player).scale(DISTANCE)); }
    /**
     * Window centre height, measured up from the barrier base at foot level.
     */
    public static double windowY(Player player) { return player.getEyeHeight() - 0.02; }

    /**
     * before and after are the signed distances of start and end from the plane. Only segments
     * that begin in front (before > 0) and end on or behind it count, and near-equal values reject
     * a segment with no crossing. For before 1.0 and after -0.5 the crossing lies 1/1.5 ≈ 0.667 of
     * the way along. The point must then sit between 0.05 above the feet and 0.23 above eye
     * height, and within HALF_WIDTH sideways along the axis perpendicular to the normal.
     */
    public static Vec3 intersection(Player player, Vec3 start, Vec3 end) {
        Vec3 center = base(player), normal = normal(player);
        double before = start.subtract(center).dot(normal), after = end.subtract(center).dot(normal);
        if (before <= 0 || after > 0 || Math.abs(before - after) < 1.0E-9) return null;
        Vec3 point = start.lerp(end, before / (before - after));
        Vec3 relative = point.subtract(center);
        if (relative.y < 0.05 || relative.y > player.getEyeHeight() + 0.23
                || Math.abs(relative.dot(new Vec3(normal.z, 0, -normal.x))) > HALF_WIDTH) return null;
        return point;
    }

    public static Hit classify(Player player, Vec3 start, Vec3 end) {
        Vec3 point = intersection(player, start, end);
        if (point == null) return Hit.MISS;
        Vec3 relative = point.subtract(base(player));
        Vec3 normal = normal(player);
        // Both tests must hold: inside WINDOW_HALF_WIDTH sideways and within WINDOW_HALF_HEIGHT of
        // windowY.
        boolean inWindow = Math.abs(relative.dot(new Vec3(normal.z, 0, -normal.x))) < WINDOW_HALF_WIDTH
                && Math.abs(relative.y - windowY(player)) < WINDOW_HALF_HEIGHT;
        return inWindow ? Hit.WINDOW : Hit.BODY;
    }

    public static boolean blocks(Player player, Vec3 start, Vec3 end, boolean sniper) {
        if (!FieldActions.active(player, FieldItem.Kind.SHIELD)) return false;
        Hit hit = classify(player, start, end);
        // A sniper shot passes only through the window; every other hit on the barrier is blocked.
        return hit == Hit.BODY || (hit == Hit.WINDOW && !sniper);
    }

    /**
     * Extends the path two blocks past the victim, so a short per-tick velocity still reaches the
     * shield plane. A motionless bullet returns its own position, giving a zero-length segment
     * that intersection rejects.
     */
    public static Vec3 trajectoryEnd(Entity bullet, Entity victim) {
        Vec3 velocity = bullet.getDeltaMovement();
        if (velocity.lengthSqr() < 1.0E-10) return bullet.position();
        double range = Math.max(velocity.length(), bullet.distanceTo(victim) + 2.0F);
        return bullet.position().add(velocity.normalize().scale(range));
    }

    public static boolean blockTarget(Player player, Entity bullet, boolean sniper) {
        // Returns false on the client, so only the server stops bullets here.
        if (player.level().isClientSide) return false;
        if (!blocks(player, bullet.position(), trajectoryEnd(bullet, player), sniper)) return false;
        Vec3 point = intersection(player, bullet.position(), trajectoryEnd(bullet, player));
        stopBullet(bullet, point);
        return true;
    }

    /**
     * Returns true and stops the bullet if any held or placed barrier blocks the segment before a
     * block collider or another entity does. Grenades are never stopped, and a shooter's own
     * shield is skipped.
     */
    public static boolean intercept(Entity bullet, Vec3 end) {
        if (bullet.level().isClientSide || bullet instanceof TacticalGrenade) return false;
        boolean sniper = TaczCompat.isSniper(bullet);
        Vec3 start = bullet.position();
        Vec3 best = null; double bestDistance = Double.MAX_VALUE;
        PlacedShield bestShield = null;
        for (Player player : bullet.level().players()) {
            if (bullet instanceof Projectile projectile && projectile.getOwner() == player) continue;
            if (!blocks(player, start, end, sniper)) continue;
            // Distances are squared; only comparisons use them.
            Vec3 point = intersection(player, start, end); double distance = point.distanceToSqr(start);
            // Skips this player when the crossing is no nearer than the current best, or when a
            // block collider lies on the way to it.
            if (distance >= bestDistance || bullet.level().clip(new ClipContext(start, point, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, bullet)).getType() != HitResult.Type.MISS) continue;
            // If an entity lies in front of the intersection, leave the bullet
            // to hit it instead of the shield.
            EntityHitResult earlierEntity = ProjectileUtil.getEntityHitResult(bullet.level(), bullet, start, point,
                    bullet.getBoundingBox().expandTowards(point.subtract(start)).inflate(1.0),
                    candidate -> candidate != player && candidate.isPickable() && !candidate.isSpectator()
                            && !(bullet instanceof Projectile shot && candidate == shot.getOwner()));
            // The 0.001 margin stops an entity lying right at the crossing from taking the hit
            // over the shield.
            if (earlierEntity != null && start.distanceToSqr(earlierEntity.getLocation()) < distance - 0.001) continue;
            // A null bestShield marks the winner as a held shield, so absorb is not called.
            best = point; bestDistance = distance; bestShield = null;
        }
        // Placed shields compete with held shields; the nearest one stops the bullet.
        for (PlacedShield shield : bullet.level().getEntitiesOfClass(PlacedShield.class,
                new AABB(start, end).inflate(2.0))) {
            Vec3 point = shield.intersection(start, end, sniper);
            if (point == null || start.distanceToSqr(point) >= bestDistance) continue;
            if (bullet.level().clip(new ClipContext(start, point, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, bullet)).getType() != HitResult.Type.MISS) continue;
            EntityHitResult earlierEntity = ProjectileUtil.getEntityHitResult(bullet.level(), bullet, start, point,
                    bullet.getBoundingBox().expandTowards(point.subtract(start)).inflate(1.0),
                    candidate -> candidate != shield && candidate.isPickable() && !candidate.isSpectator()
                            && !(bullet instanceof Projectile shot && candidate == shot.getOwner()));
            if (earlierEntity != null && start.distanceToSqr(earlierEntity.getLocation()) < start.distanceToSqr(point) - 0.001)
                continue;
            best = point; bestDistance = start.distanceToSqr(point); bestShield = shield;
        }
        if (best == null) return false;
        // absorb is called only when a placed shield stopped the bullet.
        if (bestShield != null) bestShield.absorb();
        stopBullet(bullet, best);
        return true;
    }

    private static void stopBullet(Entity bullet, Vec3 point) {
        // The tag is set before discard so the impact and attack handlers still see it if they
        // receive this entity afterwards.
        bullet.getPersistentData().putBoolean("RiotShieldBlocked", true);
        bullet.discard();
        if (point != null && bullet.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.CRIT, point.x, point.y, point.z, 4, 0.06, 0.06, 0.06, 0.02);
            level.playSound(null, point.x, point.y, point.z, SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 0.8F, 1F);
        }
    }

    @SubscribeEvent
    public static void projectileTick(TickEvent.LevelTickEvent event) {
        // Runs once per server tick, at START, before entities move this tick.
        if (event.phase != TickEvent.Phase.START || !(event.level instanceof ServerLevel level)) return;
        boolean protect = level.players().stream()
                .anyMatch(player -> FieldActions.active(player, FieldItem.Kind.SHIELD));
        // Scans for a live placed shield only when no player's shield is active; with neither, the
        // projectile scan is skipped.
        if (!protect) for (Entity entity : level.getAllEntities())
            if (entity instanceof PlacedShield && !entity.isRemoved()) { protect = true; break; }
        if (!protect) return;
        // Copy first: stopping a bullet removes it from the level during iteration.
        List<Entity> projectiles = new ArrayList<>();
        for (Entity entity : level.getAllEntities())
            if (entity instanceof Projectile && !entity.isRemoved() && !(entity instanceof TacticalGrenade)) projectiles.add(entity);
        // The segment covers one tick of motion from the current position.
        for (Entity bullet : projectiles) intercept(bullet, bullet.position().add(bullet.getDeltaMovement()));
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void projectileImpact(ProjectileImpactEvent event) {
        // HIGHEST priority lets this run before lower-priority listeners. The impact is cancelled
        // if the projectile was already stopped or a barrier now lies between it and the hit
        // location.
        if (event.getProjectile().getPersistentData().getBoolean("RiotShieldBlocked")
                || intercept(event.getProjectile(), event.getRayTraceResult().getLocation()))
            event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void damage(LivingAttackEvent event) {
        if (event.getEntity().level().isClientSide) return;
        // Damage that bypasses invulnerability is never blocked.
        if (event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return;
        Entity direct = event.getSource().getDirectEntity();
        // Projectiles are checked against the victim's shield only when the victim is a player.
        // For melee, the line runs from the attacker's eyes to the player's box centre with sniper
        // false, so the window blocks it too.
        if (direct instanceof Projectile bullet && !(bullet instanceof TacticalGrenade)) {
            if (bullet.getPersistentData().getBoolean("RiotShieldBlocked")
                    || (event.getEntity() instanceof Player player && blockTarget(player, bullet, TaczCompat.isSniper(bullet))))
                event.setCanceled(true);
        } else if (direct instanceof LivingEntity attacker && event.getEntity() instanceof Player player
                && blocks(player, attacker.getEyePosition(), player.getBoundingBox().getCenter(), false)) event.setCanceled(true);
    }
}
