/*
 * Implements the shotgun pellet, which moves by itself each tick along its velocity until it has
 * covered its range or lived past 80 ticks. On the server, each step first lets the riot shield
 * and shield systems intercept the path. The step then applies the hit found by ProjectileUtil,
 * and any hit removes the pellet. Entity hits deal damage that falls off with the distance
 * travelled. Damage, range, distance travelled and age are saved to and restored from the entity
 * tag.
 */
package dev.gartenex.update;

import dev.gartenex.fieldgear.RiotShieldSystem;
import dev.gartenex.recon.ShieldSystem;
import dev.gartenex.settings.CombatRules;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.network.NetworkHooks;

public final class ShotgunPellet extends Projectile {
    /**
     * The damage type is looked up in the registry by this key on every entity hit.
     */
    public static final ResourceKey<DamageType> DAMAGE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("gartenex", "shotgun"));
    /**
     * These defaults apply only with the type-only constructor; the full constructor overrides
     * both.
     */
    private double damage = 2.5;
    private double range = 48.0;
    /**
     * Sum of the step lengths so far. It drives both the range cutoff and the damage falloff.
     */
    private double travelled;

    public ShotgunPellet(EntityType<? extends ShotgunPellet> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    public ShotgunPellet(Level level, LivingEntity owner, Vec3 start, Vec3 velocity, double damage, double range) {
        this(Update181Content.PELLET.get(), level);
        m_5602_(owner);
        m_146884_(start);
        m_20256_(velocity);
        this.damage = damage;
        this.range = range;
    }

    @Override
    protected void m_8097_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 velocity = m_20184_();
        if (!m_9236_().f_46443_) {
            // The pellet is removed once it is older than 80 ticks or has used up its range.
            if (f_19797_ > 80 || travelled >= range) {
                m_146870_();
                return;
            }
            // Shorten the last step so the pellet stops exactly at its range
            if (velocity.m_82553_() > range - travelled) {
                velocity = velocity.m_82541_().m_82490_(range - travelled);
                m_20256_(velocity);
            }
            // Hit detection uses the possibly shortened velocity, so nothing beyond the range can
            // be hit.
            HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
            // This point is passed to the shield checks: the hit position, or the full step when
            // nothing was hit.
            Vec3 end = hit.m_6662_() == HitResult.Type.MISS ? m_20182_().m_82549_(velocity) : hit.m_82450_();
            // A shield intercept ends the tick before any hit or movement is applied.
            if (RiotShieldSystem.intercept(this, end) || ShieldSystem.intercept(this, end)) return;
            // The hit is applied only when onProjectileImpact returns false.
            if (hit.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hit)) m_6532_(hit);
            // If the hit removed the pellet, it is not moved any further.
            if (m_213877_()) return;
        }
        // Both sides advance the position, but only the server checks the travelled distance
        // against the range.
        m_146884_(m_20182_().m_82549_(velocity));
        travelled += velocity.m_82553_();
        m_37283_();
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        if (!m_9236_().f_46443_ && CombatRules.canHit(m_19749_(), hit.m_82443_())) {
            // Damage falls linearly from full at the muzzle to 35% at full range, and
            // Math.max(1.0, range) keeps a zero range from dividing by zero. E.g. range 48 with 24
            // travelled gives 1 - 0.5*0.65 = 0.675, so 2.5 damage becomes about 1.69.
            float falloff = (float) Math.max(0.35, 1.0 - travelled / Math.max(1.0, range) * 0.65);
            hit.m_82443_().m_6469_(new DamageSource(m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(DAMAGE), this, m_19749_()), (float) damage * falloff);
        }
        // The pellet is removed even when CombatRules refuses the hit, so it never passes through
        // an entity.
        m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult hit) {
        super.m_8060_(hit);
        if (!m_9236_().f_46443_) m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128347_("Damage", damage);
        tag.m_128347_("Range", range);
        tag.m_128347_("Travelled", travelled);
        // Age is saved so the 80-tick lifetime carries over when the entity is loaded again.
        tag.m_128405_("Age", f_19797_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        damage = tag.m_128459_("Damage");
        range = tag.m_128459_("Range");
        travelled = tag.m_128459_("Travelled");
        f_19797_ = tag.m_128451_("Age");
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public boolean m_6783_(double distance) {
        // The threshold 4096 is 64 squared.
        return distance < 4096.0;
    }
}
