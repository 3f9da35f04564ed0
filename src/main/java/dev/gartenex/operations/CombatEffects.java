/*
 * Provides the mod's damage type keys, builds damage sources from them, and resolves a
 * fragmentation grenade blast. The blast hits each living entity within the configured radius that
 * the combat rules allow and that has a line of sight to the centre, with damage and push falling
 * off with distance. It then passes block effects to CombatRules and plays particles and a sound.
 */
package dev.gartenex.operations;

import dev.gartenex.settings.CombatRules;
import dev.gartenex.settings.Settings;
import dev.gartenex.tactical.BlastEffects;
import dev.gartenex.tactical.TacticalGrenade;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class CombatEffects {
    public static final ResourceKey<DamageType> GAS = key("toxic_gas");
    public static final ResourceKey<DamageType> FRAG = key("fragmentation");
    public static final ResourceKey<DamageType> FLAME = key("flamethrower");

    private static ResourceKey<DamageType> key(String id) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("gartenex", id));
    }

    public static DamageSource source(Level level, ResourceKey<DamageType> type, Entity direct,
                                      Entity owner) {
        // Looks up the damage type in the level's registry, so the key must exist there.
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(type),
                direct, owner);
    }

    public static DamageSource gasSource(Level level, Entity field, Entity owner) {
        return source(level, GAS, field, owner);
    }

    /**
     * Deals the full 14 within 1 block, then falls linearly to 0 at 5; for example, 3 gives 14*2/4
     * = 7, and 5 or more gives 0.
     */
    public static float fragDamage(double distance) {
        return distance <= 1 ? 14 : (float) Math.max(0, 14 * (5 - distance) / 4);
    }

    public static void frag(TacticalGrenade grenade) {
        if (!(grenade.m_9236_() instanceof ServerLevel level)) return;
        // The centre sits slightly above the grenade and is used for distance, line of sight and
        // particles.
        Vec3 center = grenade.m_20182_().m_82520_(0, 0.08, 0);
        for (LivingEntity target : level.m_45976_(LivingEntity.class,
                grenade.m_20191_().m_82400_(Settings.number(level, "explosions grenade radius")))) {
            double distance = target.m_20182_().m_82554_(center);
            // The search box is a cube, so this check drops entities in its corners that lie
            // beyond the spherical radius.
            if (distance >= Settings.number(level, "explosions grenade radius")
                    || !CombatRules.canHit(grenade.m_19749_(), target) || !target.m_6084_()
                    || !BlastEffects.visible(level, center, target)) continue;
            // The distance is rescaled so the radius maps onto fragDamage's 0 to 5 range, then the
            // result is scaled so that 14 becomes the configured damage. For example, with radius
            // 4, distance 2 and damage 20, the scaled distance 2.5 gives 8.75, and 8.75 * 20/14 =
            // 12.5.
            target.m_6469_(source(level, FRAG, grenade, grenade.m_19749_()),
                    (float) (fragDamage(distance * 5 / Settings.number(level, "explosions grenade radius"))
                            * Settings.number(level, "explosions grenade damage") / 14));
            // The horizontal push away from the centre shrinks linearly to 0 at the radius, and a
            // fixed 0.12 is used for the vertical part instead.
            Vec3 push = target.m_20182_().m_82546_(center).m_82541_().m_82490_(
                    0.4 * (1 - distance / Settings.number(level, "explosions grenade radius")));
            target.m_5997_(push.f_82479_, 0.12, push.f_82481_);
            // Marks the velocity as changed so the new motion is sent to clients.
            target.f_19864_ = true;
        }
        CombatRules.blockBlast(level, grenade, center, "grenade");
        level.m_8767_(ParticleTypes.f_123813_, center.f_82479_, center.f_82480_, center.f_82481_, 1, 0, 0, 0, 0);
        level.m_8767_(ParticleTypes.f_123762_, center.f_82479_, center.f_82480_, center.f_82481_,
                15, 0.3, 0.3, 0.3, 0.07);
        level.m_5594_(null, grenade.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.3f, 1.1f);
    }

    private CombatEffects() {
    }
}
