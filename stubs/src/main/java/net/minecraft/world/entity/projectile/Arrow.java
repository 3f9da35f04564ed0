// Stand-in for Minecraft 1.20.1's Arrow: only what the mod calls; not the real game.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

public class Arrow extends Projectile {
    private double baseDamage = 2.0;
    private boolean inGround;

    public Arrow(EntityType<? extends Arrow> type, Level level) { super(type, level); }

    public Arrow(Level level, LivingEntity shooter) {
        this(EntityType.ARROW, level);
        m_6034_(shooter.m_20185_(), shooter.getEyeY() - 0.1, shooter.m_20189_());
        m_5602_(shooter);
    }

    @Override protected void m_8097_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (inGround) return;
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hit)) m_6532_(hit);
        if (m_213877_() || inGround) return;
        Vec3 motion = m_20184_();
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        m_37283_();
        Vec3 slowed = motion.m_82490_(m_20069_() ? 0.6 : 0.99);
        m_20334_(slowed.f_82479_, slowed.f_82480_ - (m_20068_() ? 0.0 : 0.05), slowed.f_82481_);
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        if (m_9236_().f_46443_) return;
        // No critical bonus, piercing, knockback or fire here, unlike the game's arrows.
        float damage = (float) Math.ceil(Math.max(m_20184_().m_82553_() * baseDamage, 0.0));
        DamageSource source = m_269291_().source(DamageTypes.f_268739_, this, m_19749_() == null ? this : m_19749_());
        // A failed hit only bounces the arrow back; the game also turns it around and removes slow
        // arrows.
        if (hit.m_82443_().m_6469_(source, damage)) m_146870_();
        else m_20256_(m_20184_().m_82490_(-0.1));
    }

    @Override
    protected void m_8060_(BlockHitResult hit) {
        inGround = true;
        m_146884_(hit.m_82450_());
        m_20256_(Vec3.f_82478_);
    }
}
