// Stand-in for Minecraft 1.20.1's Projectile: only what the mod calls; not the real game.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;
    private boolean leftOwner;
    private boolean hasBeenShot;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void m_5602_(Entity owner) {
        if (owner != null) { ownerUUID = owner.m_20148_(); cachedOwner = owner; }
        else { ownerUUID = null; cachedOwner = null; }
    }

    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        if (ownerUUID != null && m_9236_() instanceof ServerLevel server) {
            cachedOwner = server.m_8791_(ownerUUID);
            return cachedOwner;
        }
        return null;
    }
    public Entity getOwner() { return m_19749_(); }

    @Override
    public void m_8119_() {
        if (!hasBeenShot) hasBeenShot = true;
        if (!leftOwner) leftOwner = checkLeftOwner();
        super.m_8119_();
    }

    private boolean checkLeftOwner() {
        Entity owner = m_19749_();
        if (owner == null) return true;
        // Only the owner itself counts here; the game also keeps the projectile from leaving while
        // it touches anything sharing the owner's root vehicle.
        return m_9236_().m_6249_(this, m_20191_().m_82369_(m_20184_()).m_82400_(1.0), e -> e == owner).isEmpty();
    }

    public void shoot(double dx, double dy, double dz, float velocity, float inaccuracy) {
        Vec3 motion = new Vec3(dx, dy, dz).m_82541_().m_82520_(
                f_19796_.m_188583_() * 0.0075 * inaccuracy,
                f_19796_.m_188583_() * 0.0075 * inaccuracy,
                f_19796_.m_188583_() * 0.0075 * inaccuracy).m_82490_(velocity);
        m_20256_(motion);
        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        m_146922_((float) (Math.atan2(motion.f_82479_, motion.f_82481_) * 180.0 / Math.PI));
        m_146926_((float) (Math.atan2(motion.f_82480_, horizontal) * 180.0 / Math.PI));
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
    }

    public void m_37251_(Entity shooter, float xRot, float yRot, float zOffset, float velocity, float inaccuracy) {
        float rad = (float) (Math.PI / 180.0);
        float dx = -(float) Math.sin(yRot * rad) * (float) Math.cos(xRot * rad);
        float dy = -(float) Math.sin((xRot + zOffset) * rad);
        float dz = (float) Math.cos(yRot * rad) * (float) Math.cos(xRot * rad);
        shoot(dx, dy, dz, velocity, inaccuracy);
        Vec3 shooterMotion = shooter.m_20184_();
        m_20256_(m_20184_().m_82520_(shooterMotion.f_82479_, shooter.m_20096_() ? 0.0 : shooterMotion.f_82480_, shooterMotion.f_82481_));
    }

    protected void m_6532_(HitResult hit) {
        if (hit.m_6662_() == HitResult.Type.ENTITY) m_5790_((EntityHitResult) hit);
        else if (hit.m_6662_() == HitResult.Type.BLOCK) m_8060_((BlockHitResult) hit);
    }
    protected void m_5790_(EntityHitResult hit) {}
    /**
     * The game's Projectile passes block hits to the block's onProjectileHit; this body does
     * nothing.
     */
    protected void m_8060_(BlockHitResult hit) {}

    protected boolean m_5603_(Entity target) {
        if (!target.m_271807_() || target.m_5833_()) return false;
        Entity owner = m_19749_();
        // Before leaving, only the owner and its direct vehicle are excluded; the game excludes
        // every entity sharing the owner's root vehicle.
        return owner == null || leftOwner || (target != owner && target != owner.m_20202_());
    }

    protected void m_37283_() {
        Vec3 motion = m_20184_();
        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        m_146926_(lerpRotation(f_19860_, (float) (Math.atan2(motion.f_82480_, horizontal) * 180.0 / Math.PI)));
        m_146922_(lerpRotation(f_19859_, (float) (Math.atan2(motion.f_82479_, motion.f_82481_) * 180.0 / Math.PI)));
    }

    protected static float lerpRotation(float from, float to) {
        while (to - from < -180.0F) from -= 360.0F;
        while (to - from >= 180.0F) from += 360.0F;
        return from + (to - from) * 0.2F;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        if (leftOwner) tag.m_128379_("LeftOwner", true);
        tag.m_128379_("HasBeenShot", hasBeenShot);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) { ownerUUID = tag.m_128342_("Owner"); cachedOwner = null; }
        leftOwner = tag.m_128471_("LeftOwner");
        hasBeenShot = tag.m_128471_("HasBeenShot");
    }
}
