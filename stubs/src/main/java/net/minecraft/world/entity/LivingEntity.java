// Stand-in for Minecraft 1.20.1's LivingEntity: only what the mod calls; not the real game.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    public float f_20883_, yBodyRotO;
    public float f_20885_, f_20886_;
    public boolean f_20911_;
    public InteractionHand f_20912_ = InteractionHand.MAIN_HAND;
    public int f_20913_;
    public int hurtTime, hurtDuration, deathTime, invulnerableTime;
    public float xxa, yya, zza;
    protected boolean jumping;
    private final Map<Attribute, AttributeInstance> attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private float health;
    private boolean dead;
    private float lastHurt;
    private LivingEntity lastHurtByMob;
    private DamageSource lastDamageSource;
    protected ItemStack useItem = ItemStack.f_41583_;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    @SuppressWarnings("unchecked")
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = type == null ? null : DefaultAttributes.getSupplier(type);
        this.attributes = (supplier != null ? supplier : fallbackAttributes()).createInstances();
        this.health = m_21233_();
        this.f_20883_ = this.f_20885_ = m_146908_();
    }

    protected AttributeSupplier fallbackAttributes() { return m_21183_().m_22265_(); }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.builder().add(Attributes.f_22276_).add(Attributes.f_22278_).add(Attributes.f_22279_)
                .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS);
    }

    @Override protected void m_8097_() {}

    // ---- attributes & health ----
    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance == null ? attribute.getDefaultValue() : instance.getValue();
    }
    public float m_21223_() { return health; }
    @Override public boolean m_6087_() { return !m_213877_(); }
    public float getHealth() { return m_21223_(); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(m_21233_(), health)); }
    /**
     * Forge posts LivingHealEvent here, which can change or cancel the amount; this stub heals by
     * the raw amount.
     */
    public void m_5634_(float amount) { if (health > 0.0F) m_21153_(health + amount); }
    public boolean isDeadOrDying() { return health <= 0.0F; }
    @Override public boolean m_6084_() { return !m_213877_() && health > 0.0F; }
    public RandomSource m_217043_() { return f_19796_; }
    public MobType m_6336_() { return MobType.UNDEFINED; }
    public boolean m_5803_() { return false; }
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    /** The source of the last damage that took health. */
    public DamageSource getLastDamageSource() { return lastDamageSource; }
    public float getSpeed() {
        double speed = m_21133_(Attributes.f_22279_);
        MobEffectInstance boost = m_21124_(MobEffects.f_19596_);
        if (boost != null) speed *= 1.0 + 0.2 * (boost.m_19564_() + 1);
        return (float) speed;
    }

    // ---- eyes & heads ----
    @Override protected float getEyeHeight(Pose pose, EntityDimensions dimensions) { return m_6431_(pose, dimensions); }
    protected float m_6431_(Pose pose, EntityDimensions dimensions) { return dimensions.height * 0.85F; }
    @Override public void m_5616_(float yHeadRot) { f_20885_ = yHeadRot; }

    // ---- damage ----
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_6673_(source) || m_9236_() == null || m_9236_().f_46443_ || isDeadOrDying()) return false;
        boolean full = true;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
            full = false;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, amount);
            hurtDuration = 10;
            hurtTime = hurtDuration;
        }
        if (source.m_7639_() instanceof LivingEntity attacker) lastHurtByMob = attacker;
        if (full) {
            markHurt();
            Entity direct = source.m_7640_();
            if (direct != null && direct != this) {
                double dx = direct.m_20185_() - m_20185_(), dz = direct.m_20189_() - m_20189_();
                knockback(0.4, dx, dz);
            }
        }
        if (isDeadOrDying()) m_6667_(source);
        return true;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0) return;
        hurtArmor(source, hurt.getAmount());
        LivingDamageEvent damage = new LivingDamageEvent(this, source, hurt.getAmount());
        if (MinecraftForge.EVENT_BUS.post(damage) || damage.getAmount() <= 0) return;
        // Before LivingDamageEvent the game reduces the amount for armor, resistance, enchantments
        // and absorption; this stub does not.
        m_21153_(health - damage.getAmount());
        lastDamageSource = source;
    }

    /** The worn armor takes wear from a hit; living entities in general wear none. */
    protected void hurtArmor(DamageSource source, float amount) {}

    public void knockback(double strength, double dx, double dz) {
        strength *= 1.0 - m_21133_(Attributes.f_22278_);
        if (strength <= 0) return;
        double length = Math.sqrt(dx * dx + dz * dz);
        // Unlike the game, which posts LivingKnockBackEvent and, for a near-zero direction, still
        // halves horizontal motion, this stub returns with motion unchanged.
        if (length < 1.0E-4) return;
        Vec3 motion = m_20184_();
        Vec3 push = new Vec3(dx / length * strength, 0, dz / length * strength);
        m_20334_(motion.f_82479_ / 2 - push.f_82479_, m_20096_() ? Math.min(0.4, motion.f_82480_ / 2 + strength) : motion.f_82480_,
                motion.f_82481_ / 2 - push.f_82481_);
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        // The game also subtracts Jump Boost's amplifier plus one from the distance; this stub
        // ignores that effect.
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    public void m_6667_(DamageSource source) {
        // The game posts a cancellable LivingDeathEvent and drops loot; this stub only marks death
        // and records the killer.
        if (dead || m_213877_()) return;
        dead = true;
        if (source.m_7639_() instanceof LivingEntity killer) lastHurtByMob = killer;
    }

    // ---- effects ----
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance current = activeEffects.get(effect.getEffect());
        if (current == null) { activeEffects.put(effect.getEffect(), new MobEffectInstance(effect)); return true; }
        return current.update(effect);
    }
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }
    public boolean m_21195_(MobEffect effect) { return activeEffects.remove(effect) != null; }

    protected void tickEffects() {
        Iterator<MobEffectInstance> it = activeEffects.values().iterator();
        List<MobEffectInstance> ticking = new ArrayList<>();
        while (it.hasNext()) {
            MobEffectInstance effect = it.next();
            if (effect.m_19557_() <= 0) it.remove(); else ticking.add(effect);
        }
        for (MobEffectInstance effect : ticking) {
            if (!effect.tick(this)) activeEffects.remove(effect.getEffect(), effect);
        }
    }

    // ---- equipment ----
    @Override public abstract Iterable<ItemStack> m_6168_();
    public abstract ItemStack m_6844_(EquipmentSlot slot);
    public ItemStack getItemBySlot(EquipmentSlot slot) { return m_6844_(slot); }
    @Override public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);
    public abstract HumanoidArm m_5737_();
    public HumanoidArm getMainArm() { return m_5737_(); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) { return m_21120_(hand); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack getMainHandItem() { return m_21205_(); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    public ItemStack getOffhandItem() { return m_21206_(); }
    /** The worn and held items' attribute bonuses, applied per slot (the host does this each tick). */
    public void updateEquipmentBonuses() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            Map<Attribute, Double> bonuses = stack.m_41619_() ? Map.of() : stack.m_41720_().getDefaultAttributeModifiers(slot);
            attributes.forEach((attribute, instance) -> instance.setBonus(slot, bonuses.getOrDefault(attribute, 0.0)));
        }
    }
    /**
     * Empty here; the game broadcasts an entity event so clients show the item breaking.
     */
    public void m_21190_(InteractionHand hand) {}
    public void broadcastBreakEvent(InteractionHand hand) { m_21190_(hand); }

    // ---- item use ----
    public boolean m_6117_() { return !useItem.m_41619_(); }
    public boolean isUsingItem() { return m_6117_(); }
    public ItemStack m_21211_() { return useItem; }
    public ItemStack getUseItem() { return m_21211_(); }
    public int m_21212_() { return useItemRemaining; }
    public int m_21252_() { return m_6117_() ? useItem.m_41779_() - useItemRemaining : 0; }
    public InteractionHand m_7655_() { return usedHand; }
    public InteractionHand getUsedItemHand() { return m_7655_(); }
    /**
     * Forge's LivingEntityUseItemEvent (start, tick, stop, finish) is posted nowhere in this
     * stub's item use.
     */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        useItem = stack;
        useItemRemaining = stack.m_41779_();
        usedHand = hand;
    }
    public void startUsingItem(InteractionHand hand) { m_6672_(hand); }
    public void m_5810_() { useItem = ItemStack.f_41583_; useItemRemaining = 0; }
    public void stopUsingItem() { m_5810_(); }
    public void releaseUsingItem() {
        if (!useItem.m_41619_()) useItem.m_41720_().m_5551_(useItem, m_9236_(), this, useItemRemaining);
        m_5810_();
    }

    protected void updatingUsingItem() {
        if (!m_6117_()) return;
        if (m_21120_(usedHand) != useItem) { m_5810_(); return; }
        useItem.m_41720_().m_5929_(m_9236_(), this, useItem, useItemRemaining);
        if (--useItemRemaining <= 0 && !m_9236_().f_46443_) {
            ItemStack used = useItem;
            InteractionHand hand = usedHand;
            ItemStack result = used.m_41720_().m_5922_(used, m_9236_(), this);
            m_5810_();
            if (result != used) setItemInHand(hand, result);
        }
    }

    // ---- swinging ----
    public void m_6674_(InteractionHand hand) { m_21011_(hand, false); }
    /**
     * updateSelf is ignored and no packet is sent; the game scales swing length by Haste and
     * Mining Fatigue, where here it is fixed at six ticks.
     */
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        if (!f_20911_ || f_20913_ >= 3 || f_20913_ < 0) {
            f_20913_ = -1;
            f_20911_ = true;
            f_20912_ = hand;
        }
    }
    protected void updateSwingTime() {
        if (f_20911_) {
            if (++f_20913_ >= 6) { f_20913_ = 0; f_20911_ = false; }
        } else f_20913_ = 0;
    }

    // ---- sight ----
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = m_146892_(), to = other.m_146892_();
        if (to.m_82554_(from) > 128.0) return false;
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    // ---- ticking ----
    @Override
    public void m_8119_() {
        super.m_8119_();
        updateEquipmentBonuses();
        updatingUsingItem();
        updateSwingTime();
        f_20886_ = f_20885_;
        yBodyRotO = f_20883_;
        aiStep();
        if (Math.abs(f_20885_ - f_20883_) > 75.0F) f_20883_ = f_20885_ - Math.signum(f_20885_ - f_20883_) * 75.0F;
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (m_9236_() != null && !m_9236_().f_46443_) tickEffects();
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (isDeadOrDying() && !m_213877_()) {
            if (!dead) dead = true;
            if (++deathTime >= 20) remove(RemovalReason.KILLED);
        }
    }

    /**
     * The game uses the fell-out-of-world damage source here.
     */
    @Override protected void onBelowWorld() { m_6469_(m_269291_().genericKill(), 4.0F); }

    public boolean isControlledByLocalInstance() { return true; }

    public void aiStep() {
        if (isDeadOrDying()) { xxa = zza = 0; jumping = false; }
        // The game's jump adds Jump Boost, applies the block's jump factor and posts
        // LivingJumpEvent; here the vertical speed is a flat 0.42.
        if (jumping && m_20096_()) m_20334_(m_20184_().f_82479_, 0.42, m_20184_().f_82481_);
        if (isControlledByLocalInstance() && !m_20159_()) m_7023_(new Vec3(xxa, yya, zza));
    }

    public void m_7023_(Vec3 input) {
        // Friction is fixed at a default block's 0.6 × 0.91 = 0.546 instead of read from the block
        // below, with no water, lava, levitation or slow-falling handling as in the game.
        float friction = m_20096_() ? 0.546F : 0.91F;
        float speed = m_20096_() ? getSpeed() * (0.21600002F / (friction * friction * friction)) : 0.02F;
        moveRelative(speed, input);
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 motion = m_20184_();
        double my = motion.f_82480_ - (m_20068_() ? 0.0 : 0.08);
        m_20334_(motion.f_82479_ * friction, m_20068_() ? motion.f_82480_ * 0.91 : my * 0.98, motion.f_82481_ * friction);
    }

    public void moveRelative(float speed, Vec3 input) {
        double length = input.m_82556_();
        if (length < 1.0E-7) return;
        Vec3 scaled = (length > 1.0 ? input.m_82541_() : input).m_82490_(speed);
        double sin = Math.sin(m_146908_() * Math.PI / 180.0), cos = Math.cos(m_146908_() * Math.PI / 180.0);
        m_20256_(m_20184_().m_82520_(scaled.f_82479_ * cos - scaled.f_82481_ * sin, scaled.f_82480_, scaled.f_82481_ * cos + scaled.f_82479_ * sin));
    }

    // ---- saving ----
    @Override
    public void m_7380_(CompoundTag tag) {
        // The game also saves absorption, attributes and active effects; only these three values
        // survive a reload here.
        tag.m_128350_("Health", health);
        tag.m_128405_("HurtTime", hurtTime);
        tag.m_128405_("DeathTime", deathTime);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
        hurtTime = tag.m_128451_("HurtTime");
        deathTime = tag.m_128451_("DeathTime");
    }
}
