/*
 * Turns a burst grenade into a lingering area effect for the signal, smoke, gas and molotov kinds.
 * spawn runs only on the server; it stores the kind and a lifetime in synced entity data and adds
 * the field to the level. Each server tick lowers the lifetime and, for gas and molotov,
 * periodically damages living entities inside the field's footprint (checked by contains).
 * Molotovs also set fire and are put out by water. On clients, tick only draws molotov particles.
 * The owner is kept as a UUID and looked up again on each damage pulse.
 */
package dev.gartenex.tactical;

import dev.gartenex.operations.CombatEffects;
import dev.gartenex.operations.GasMaskItem;
import dev.gartenex.settings.CombatRules;
import dev.gartenex.settings.ControlledFireBlock;
import dev.gartenex.settings.Settings;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class TacticalField extends Entity {
    /**
     * Kind stored as an ordinal in synced data so clients can choose how to draw the field.
     */
    private static final EntityDataAccessor<Integer> KIND = SynchedEntityData.m_135353_(
            TacticalField.class, EntityDataSerializers.f_135028_);
    /**
     * Remaining lifetime in ticks, synced so clients can read remaining().
     */
    private static final EntityDataAccessor<Integer> LIFE = SynchedEntityData.m_135353_(
            TacticalField.class, EntityDataSerializers.f_135028_);
    /**
     * Thrower's UUID, or null; it is saved and loaded with the entity.
     */
    private UUID owner;

    public TacticalField(EntityType<? extends TacticalField> type, Level level) {
        super(type, level);
        // The field never falls; it stays at the position spawn gave it.
        m_20242_(true);
    }

    protected void m_8097_() {
        f_19804_.m_135372_(KIND, 0);
        // 240 is only the starting value; spawn replaces it with the duration from settings.
        f_19804_.m_135372_(LIFE, 240);
    }

    public GrenadeKind kind() {
        return GrenadeKind.from(f_19804_.m_135370_(KIND));
    }

    public float radius() {
        // Signal fields have a fixed small radius; the other kinds read theirs from settings on
        // every call.
        if (kind() == GrenadeKind.SIGNAL) return 1.2f;
        return (float) Settings.number(m_9236_(), "radius " + (kind() == GrenadeKind.SMOKE ? "smoke"
                : kind() == GrenadeKind.GAS ? "gas" : "molotov"));
    }

    public int remaining() {
        return f_19804_.m_135370_(LIFE);
    }

    /** Irregular gas-cloud edge, deterministic for each cloud and direction. */
    public double edgeRadius(double angle) {
        // The two sine terms shift the edge by up to 0.13 of the radius, so a gas edge lies
        // between 0.74 and 1.0 times the radius. Seeding with the entity id gives each cloud its
        // own fixed shape. Other kinds use a plain circle.
        return kind() == GrenadeKind.GAS
                ? radius() * (0.87 + 0.08 * Math.sin(angle * 5.0 + m_19879_() * 0.7)
                + 0.05 * Math.sin(angle * 9.0 + m_19879_() * 0.4))
                : radius();
    }

    public boolean contains(Vec3 point) {
        double dx = point.f_82479_ - m_20185_();
        double dz = point.f_82481_ - m_20189_();
        double edge = edgeRadius(Math.atan2(dz, dx));
        // Horizontal test against the edge in the point's direction, plus a vertical band from 0.5
        // below the field to just under 4 above it.
        return dx * dx + dz * dz <= edge * edge
                && point.f_82480_ >= m_20186_() - 0.5 && point.f_82480_ < m_20186_() + 4.0;
    }

    public static TacticalField spawn(Level level, Vec3 pos, GrenadeKind kind, Entity owner) {
        // Returns null on clients and for a molotov landing in water, so callers must allow for no
        // field.
        if (level.f_46443_)
            return null;
        if (kind == GrenadeKind.MOLOTOV && level.m_6425_(BlockPos.m_274446_(pos)).m_205070_(FluidTags.f_13131_))
            return null;
        // Molotov and gas payloads settle on the first surface below the burst point.
        if (kind == GrenadeKind.MOLOTOV || kind == GrenadeKind.GAS) {
            BlockHitResult floor = level.m_45547_(new ClipContext(pos.m_82520_(0, .25, 0),
                    pos.m_82520_(0, -6, 0), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, owner));
            // If nothing solid lies within 6 blocks below, the field stays at the burst point;
            // otherwise it sits 0.025 above the surface hit.
            if (floor.m_6662_() != HitResult.Type.MISS)
                pos = floor.m_82450_().m_82520_(0, 0.025, 0);
        }
        TacticalField field = new TacticalField(TacticalContent.FIELD.get(), level);
        field.f_19804_.m_135381_(KIND, kind.ordinal());
        // Lifetime comes from a per-kind duration setting, for example "duration gas".
        field.f_19804_.m_135381_(LIFE, Settings.ticks(level, "duration " + (kind == GrenadeKind.SIGNAL ? "signal"
                : kind == GrenadeKind.SMOKE ? "smoke" : kind == GrenadeKind.GAS ? "gas" : "molotov")));
        field.owner = owner == null ? null : owner.m_20148_();
        field.m_146884_(pos);
        level.m_7967_(field);
        level.m_5594_(null, field.m_20183_(), kind == GrenadeKind.SMOKE
                ? SoundEvents.f_11937_ : SoundEvents.f_11983_, SoundSource.PLAYERS, 1f, .85f);
        return field;
    }

    public void m_8119_() {
        super.m_8119_();
        // Clients do no damage or countdown; a molotov shows one flame each tick plus smoke every
        // fourth tick.
        if (m_9236_().f_46443_) {
            if (kind() == GrenadeKind.MOLOTOV) {
                for (int i = 0; i < 5; i++) {
                    double angle = f_19796_.m_188500_() * Math.PI * 2;
                    double dist = Math.sqrt(f_19796_.m_188500_()) * radius();
                    if (i == 0) m_9236_().m_7106_(ParticleTypes.f_123762_,
                            m_20185_() + Math.cos(angle) * dist, m_20186_() + .25,
                            m_20189_() + Math.sin(angle) * dist, 0, .035, 0);
                }
                if (f_19797_ % 4 == 0) m_9236_().m_7106_(ParticleTypes.f_123755_,
                        m_20185_(), m_20186_() + .3, m_20189_(), 0, .06, 0);
            }
            return;
        }
        f_19804_.m_135381_(LIFE, remaining() - 1);
        // Gas is not removed here, so on its last tick it can still run a damage pulse before it
        // is discarded below.
        if (remaining() <= 0 && kind() != GrenadeKind.GAS) {
            m_146870_();
            return;
        }
        if (kind() == GrenadeKind.GAS) {
            // Gas deals damage once every 20 ticks.
            if (f_19797_ % 20 == 0) {
                // Source is null if the owner is unknown or cannot be found in this level; it is
                // passed on to canHit and the damage source.
                Entity source = owner != null ? ((ServerLevel) m_9236_()).m_8791_(owner) : null;
                for (LivingEntity victim : m_9236_().m_45976_(LivingEntity.class,
                        new AABB(m_20185_() - radius(), m_20186_() - .25, m_20189_() - radius(),
                                m_20185_() + radius(), m_20186_() + 4, m_20189_() + radius()))) {
                    // A victim is hurt only if combat rules allow it, it is alive, it stands
                    // inside the irregular edge, it wears no gas mask, and it can be seen from
                    // just above the field's centre.
                    if (CombatRules.canHit(source, victim) && victim.m_6084_()
                            && contains(victim.m_20182_()) && !GasMaskItem.worn(victim)
                            && BlastEffects.visible(m_9236_(),
                                    m_20182_().m_82520_(0, .3, 0), victim))
                        victim.m_6469_(CombatEffects.gasSource(m_9236_(), this, source), (float) Settings.number(
                                m_9236_(), "damage gas"));
                }
            }
            if (remaining() <= 0) m_146870_();
            return;
        }
        if (kind() != GrenadeKind.MOLOTOV) return;
        // Water at the field's block puts the molotov out at once.
        if (m_9236_().m_6425_(m_20183_()).m_205070_(FluidTags.f_13131_)) {
            m_146870_();
            return;
        }
        // Molotov damage pulses every 10 ticks; the box reaches only 2.5 up, and fire-immune
        // entities are skipped.
        if (f_19797_ % 10 == 0) {
            Entity source = owner != null ? ((ServerLevel) m_9236_()).m_8791_(owner) : null;
            for (LivingEntity victim : m_9236_().m_45976_(LivingEntity.class,
                    new AABB(m_20185_() - radius(), m_20186_() - .25, m_20189_() - radius(),
                            m_20185_() + radius(), m_20186_() + 2.5, m_20189_() + radius()))) {
                if (CombatRules.canHit(source, victim) && victim.m_6084_()
                        && !victim.m_5825_() && contains(victim.m_20182_())
                        && BlastEffects.visible(m_9236_(), m_20182_().m_82520_(0, .3, 0), victim))
                    victim.m_6469_(BlastEffects.molotovSource(m_9236_(), this, source),
                            (float) Settings.number(m_9236_(), "damage molotov"));
            }
        }
        // Fire is spread every 20 ticks; the remaining lifetime is passed on with it.
        if (f_19797_ % 20 == 0)
            ControlledFireBlock.igniteArea((ServerLevel) m_9236_(), m_20182_(), radius(), owner, remaining());
        if (f_19797_ % 35 == 0) m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_11936_,
                SoundSource.BLOCKS, .55f, .9f);
    }

    protected void m_7378_(CompoundTag tag) {
        // The kind is passed through GrenadeKind.from before its ordinal is stored again.
        f_19804_.m_135381_(KIND, GrenadeKind.from(tag.m_128451_("Kind")).ordinal());
        f_19804_.m_135381_(LIFE, tag.m_128451_("Life"));
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
    }

    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Kind", kind().ordinal());
        tag.m_128405_("Life", remaining());
        if (owner != null) tag.m_128362_("Owner", owner);
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * Widens the render-culling box so the effect stays drawn when the small entity box is off
     * screen; signals extend 10 blocks up.
     */
    public AABB m_6921_() {
        return kind() == GrenadeKind.SIGNAL
                ? m_20191_().m_82400_(2).m_82363_(0, 10, 0)
                : m_20191_().m_82400_(radius()).m_82363_(0, 4, 0);
    }
}
