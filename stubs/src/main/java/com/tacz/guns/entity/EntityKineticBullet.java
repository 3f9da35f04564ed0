// Stand-in for TaCZ's EntityKineticBullet: a gun's bullet flying straight; its hits go through TaCZ's events.
package com.tacz.guns.entity;

import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.api.event.server.AmmoHitBlockEvent;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Flies in a straight line with no gravity or air drag, and is removed after its first hit. TaCZ's
 * bullet drops and slows from its gun data and can pierce targets.
 */
public class EntityKineticBullet extends Projectile {
    public static final EntityType<EntityKineticBullet> TYPE =
            EntityType.Builder.<EntityKineticBullet>m_20704_(EntityKineticBullet::new, MobCategory.MISC).m_20699_(0.0625F, 0.0625F).m_20712_("tacz:bullet");

    private ResourceLocation gunId;
    private float damage;
    private float headshotMultiplier = 2.5F;

    public EntityKineticBullet(EntityType<? extends EntityKineticBullet> type, Level level) { super(type, level); }

    /** A bullet fired by the shooter's gun from its eyes along its look, at the given speed per tick. */
    public EntityKineticBullet(Level level, LivingEntity shooter, ResourceLocation gunId, float damage, float speed) {
        this(TYPE, level);
        this.gunId = gunId;
        this.damage = damage;
        m_5602_(shooter);
        m_146884_(shooter.m_146892_());
        m_20256_(shooter.m_20154_().m_82490_(speed));
    }

    public ResourceLocation getGunId() { return gunId; }

    @Override protected void m_8097_() {}

    /** Flies straight; the first block or entity on this tick's path ends the flight through TaCZ's hit events. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        Vec3 from = m_20182_(), to = from.m_82549_(m_20184_());
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit instanceof EntityHitResult entityHit) {
            Entity target = entityHit.m_82443_();
            AABB box = target.m_20191_();
            AABB head = new AABB(box.minX, target.getEyeY() - 0.25, box.minZ, box.maxX, box.maxY, box.maxZ);
            EntityHurtByGunEvent.Pre event = new EntityHurtByGunEvent.Pre(this, target, damage, head.m_82371_(from, to).isPresent(), headshotMultiplier);
            if (!MinecraftForge.EVENT_BUS.post(event))
                target.m_6469_(m_269291_().source(DamageTypes.f_268739_, this, m_19749_()),
                        event.getBaseAmount() * (event.isHeadShot() ? event.getHeadshotMultiplier() : 1.0F));
            m_146870_();
        } else if (hit instanceof BlockHitResult blockHit && hit.m_6662_() != HitResult.Type.MISS) {
            MinecraftForge.EVENT_BUS.post(new AmmoHitBlockEvent(m_9236_(), blockHit, this));
            m_146870_();
        } else m_146884_(to);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (gunId != null) tag.m_128359_("GunId", gunId.toString());
        tag.m_128350_("Damage", damage);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("GunId")) gunId = new ResourceLocation(tag.m_128461_("GunId"));
        damage = tag.m_128457_("Damage");
    }

    /** TaCZ registers its bullet's entity type. */
    @Mod.EventBusSubscriber(modid = "tacz", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        @SubscribeEvent
        @SuppressWarnings("unchecked")
        public static void register(RegisterEvent event) {
            if (event.getForgeRegistry() == ForgeRegistries.ENTITY_TYPES)
                ((ForgeRegistry<EntityType<?>>) event.getForgeRegistry()).register(new ResourceLocation(TYPE.getId()), TYPE);
        }
    }
}
