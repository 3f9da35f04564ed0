// Stand-in for Minecraft 1.20.1's ThrowableItemProjectile: only what the mod calls; not the real game.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializer;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * Extends Projectile directly here, while the game's class extends ThrowableProjectile, where the
 * flight tick and gravity live.
 */
public abstract class ThrowableItemProjectile extends Projectile implements ItemSupplier {
    private static final EntityDataSerializer<ItemStack> ITEM_STACK = new EntityDataSerializer<>() {
        @Override public ItemStack copy(ItemStack value) { return value.m_41777_(); }
    };
    private static final EntityDataAccessor<ItemStack> DATA_ITEM_STACK = SynchedEntityData.m_135353_(ThrowableItemProjectile.class, ITEM_STACK);

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) { super(type, level); }

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        m_6034_(x, y, z);
    }

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.getEyeY() - 0.1, shooter.m_20189_(), level);
        m_5602_(shooter);
    }

    @Override protected void m_8097_() { f_19804_.m_135372_(DATA_ITEM_STACK, ItemStack.f_41583_); }

    protected abstract Item m_7881_();

    public void m_37446_(ItemStack stack) {
        if (!stack.m_150930_(m_7881_()) || stack.m_41782_()) f_19804_.m_135381_(DATA_ITEM_STACK, stack.m_255036_(1));
    }
    public void setItem(ItemStack stack) { m_37446_(stack); }

    protected ItemStack getItemRaw() { return f_19804_.m_135370_(DATA_ITEM_STACK); }

    @Override
    public ItemStack m_7846_() {
        ItemStack stack = getItemRaw();
        return stack.m_41619_() ? new ItemStack(m_7881_()) : stack;
    }
    public ItemStack getItem() { return m_7846_(); }

    protected float getGravity() { return 0.03F; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Unlike the game's tick, there is no nether portal or end gateway check, no inside-block
        // check and no bubble particles in water, so any non-miss hit goes straight to the impact
        // event.
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hit)) m_6532_(hit);
        Vec3 motion = m_20184_();
        double nx = m_20185_() + motion.f_82479_, ny = m_20186_() + motion.f_82480_, nz = m_20189_() + motion.f_82481_;
        m_37283_();
        float drag = m_20069_() ? 0.8F : 0.99F;
        m_20256_(motion.m_82490_(drag));
        if (!m_20068_()) { Vec3 m = m_20184_(); m_20334_(m.f_82479_, m.f_82480_ - getGravity(), m.f_82481_); }
        m_6034_(nx, ny, nz);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        ItemStack stack = getItemRaw();
        if (!stack.m_41619_()) tag.m_128365_("Item", stack.m_41739_(new CompoundTag()));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Item")) m_37446_(ItemStack.m_41712_(tag.m_128469_("Item")));
    }
}
