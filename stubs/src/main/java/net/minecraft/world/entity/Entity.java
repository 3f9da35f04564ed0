// Stand-in for Minecraft 1.20.1's Entity: only what the mod calls; not the real game.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.Nameable;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public abstract class Entity implements Nameable {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid;
    private double x, y, z;
    public double f_19854_, f_19855_, f_19856_;
    private float yRot, xRot;
    public float f_19859_, f_19860_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean onGround;
    public boolean horizontalCollision, verticalCollision;
    public boolean f_19864_;
    public float f_19787_, f_19867_;
    public float f_19789_;
    public int f_19797_;
    public int tickCount;
    protected final RandomSource f_19796_;
    protected final SynchedEntityData f_19804_;
    private RemovalReason removalReason;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private AABB bb;
    private boolean noGravity, invisible, shiftKeyDown, invulnerable, silent;
    private Pose pose = Pose.STANDING;
    private int remainingFireTicks;
    protected boolean wasTouchingWater;
    private Vec3 stuckSpeedMultiplier = Vec3.f_82478_;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private CompoundTag persistentData;
    private final Set<String> tags = new LinkedHashSet<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19796_ = RandomSource.m_216335_(System.nanoTime() ^ id * 0x9E3779B97F4A7C15L);
        this.uuid = new UUID(f_19796_.m_188505_(), f_19796_.m_188505_());
        this.dimensions = type == null ? EntityDimensions.scalable(0.6F, 1.8F) : type.getDimensions();
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
        setPos(0, 0, 0);
        this.eyeHeight = getEyeHeight(pose, dimensions);
    }

    // ---- identity ----
    public EntityType<?> m_6095_() { return type; }
    public EntityType<?> getType() { return m_6095_(); }
    public int m_19879_() { return id; }
    public int getId() { return m_19879_(); }
    public void setId(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public UUID getUUID() { return m_20148_(); }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public Level m_9236_() { return level; }
    public Level level() { return m_9236_(); }
    public void setLevel(Level level) { this.level = level; }
    public MinecraftServer m_20194_() { return level == null ? null : level.m_7654_(); }
    public MinecraftServer getServer() { return m_20194_(); }
    public DamageSources m_269291_() { return level.m_269111_(); }
    public DamageSources damageSources() { return m_269291_(); }
    public SynchedEntityData getEntityData() { return f_19804_; }
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }
    public String m_6302_() { return uuid.toString(); }
    /**
     * Ignores any custom name, which the game returns ahead of the type name.
     */
    @Override public Component m_7755_() { return Component.m_237115_(type == null ? "entity.unknown" : type.getDescriptionId()); }

    // ---- overridable hooks ----
    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    public Packet<ClientGamePacketListener> m_5654_() { return null; }

    /** Runs baseTick; the level records the old position and counts the tick first. */
    public void m_8119_() {
        // Repositions on the vehicle inside tick; in the game tick only runs baseTick and the
        // level does this through rideTick.
        m_6075_();
        if (vehicle != null) vehicle.positionRider(this);
    }
    public void tick() { m_8119_(); }

    public void setOldPosAndRot() {
        f_19854_ = x; f_19855_ = y; f_19856_ = z;
        f_19859_ = yRot; f_19860_ = xRot;
    }

    public void m_6075_() {
        f_19867_ = f_19787_;
        f_19859_ = yRot; f_19860_ = xRot;
        // Fire burns down on the client too, where the game clears it, and nothing here refreshes
        // wasTouchingWater, which the game updates each base tick.
        if (remainingFireTicks > 0) {
            if (m_5825_()) remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            else {
                if (remainingFireTicks % 20 == 0 && level != null && !level.f_46443_) m_6469_(m_269291_().onFire(), 1.0F);
                remainingFireTicks--;
            }
        }
        if (level != null && y < level.getMinBuildHeight() - 64) onBelowWorld();
    }

    protected void onBelowWorld() { remove(RemovalReason.DISCARDED); }

    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        markHurt();
        return false;
    }
    public boolean hurt(DamageSource source, float amount) { return m_6469_(source, amount); }
    protected void markHurt() { f_19864_ = true; }

    public boolean m_6673_(DamageSource source) {
        return m_213877_() || (invulnerable && !source.m_269533_(DamageTypeTags.f_268738_) && !source.isCreativePlayer());
    }
    public boolean isInvulnerable() { return invulnerable; }

    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public void m_6123_(Player player) {}
    public boolean m_6087_() { return false; }
    public boolean isPickable() { return m_6087_(); }
    public boolean m_6094_() { return false; }
    public boolean m_6072_() { return true; }
    public boolean m_5825_() { return type != null && type.fireImmune(); }
    public boolean fireImmune() { return m_5825_(); }
    public boolean m_5833_() { return false; }
    public boolean isSpectator() { return m_5833_(); }
    public boolean m_271807_() { return m_6084_() && m_6087_(); }
    public boolean m_6783_(double distanceSqr) {
        AABB box = getBoundingBox();
        double size = (box.maxX - box.minX + box.maxY - box.minY + box.maxZ - box.minZ) / 3.0;
        if (Double.isNaN(size)) size = 1.0;
        size *= 64.0;
        return distanceSqr < size * size;
    }
    public AABB m_6921_() { return getBoundingBox(); }
    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }
    public void m_7601_(BlockState state, Vec3 multiplier) { f_19789_ = 0; stuckSpeedMultiplier = multiplier; }
    public Iterable<ItemStack> m_6168_() { return List.of(); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {}

    // ---- position & rotation ----
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public double getX() { return m_20185_(); }
    public double getY() { return m_20186_(); }
    public double getZ() { return m_20189_(); }
    public double getEyeY() { return y + eyeHeight; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public Vec3 position() { return m_20182_(); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public BlockPos blockPosition() { return m_20183_(); }
    public Vec3 m_20318_(float partial) {
        return new Vec3(f_19854_ + (x - f_19854_) * partial, f_19855_ + (y - f_19855_) * partial, f_19856_ + (z - f_19856_) * partial);
    }
    public Vec3 getPosition(float partial) { return m_20318_(partial); }

    public void m_6034_(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        this.bb = makeBoundingBox();
    }
    public void setPos(double x, double y, double z) { m_6034_(x, y, z); }
    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z); f_19854_ = x; f_19855_ = y; f_19856_ = z;
        m_146922_(yRot); m_146926_(xRot); f_19859_ = yRot; f_19860_ = xRot;
    }
    /**
     * Acts on either side and leaves passengers behind; the game's teleportTo moves only in a
     * ServerLevel and then moves passengers too.
     */
    public void m_6021_(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public float getYRot() { return m_146908_(); }
    public void m_146922_(float yRot) { if (Float.isFinite(yRot)) this.yRot = yRot; }
    /**
     * Clamps every pitch after taking it modulo 360, so 400 becomes 40; the game's setXRot keeps
     * any finite value, and callers like absMoveTo clamp before the modulo, giving 90.
     */
    public void m_146926_(float xRot) { if (Float.isFinite(xRot)) this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot % 360.0F)); }
    public void m_5616_(float yHeadRot) {}
    public float m_5675_(float partial) { return partial == 1.0F ? yRot : f_19859_ + (yRot - f_19859_) * partial; }
    public Vec3 m_20154_() { return Vec3.m_82498_(xRot, yRot); }
    public Vec3 getLookAngle() { return m_20154_(); }

    // ---- size ----
    public AABB m_20191_() { return bb; }
    public AABB getBoundingBox() { return m_20191_(); }
    protected AABB makeBoundingBox() {
        double half = dimensions.width / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + dimensions.height, z + half);
    }
    public EntityDimensions getDimensions(Pose pose) { return type == null ? dimensions : type.getDimensions(); }
    public void refreshDimensions() {
        dimensions = getDimensions(pose);
        eyeHeight = getEyeHeight(pose, dimensions);
        bb = makeBoundingBox();
    }
    protected float getEyeHeight(Pose pose, EntityDimensions dimensions) { return dimensions.height * 0.85F; }
    public float m_20192_() { return eyeHeight; }
    public float getEyeHeight() { return m_20192_(); }
    public float m_20206_() { return dimensions.height; }
    public Vec3 m_146892_() { return new Vec3(x, y + eyeHeight, z); }
    public Vec3 getEyePosition() { return m_146892_(); }
    public Pose getPose() { return pose; }
    public void setPose(Pose pose) { this.pose = pose; refreshDimensions(); }

    // ---- distances ----
    public float m_20270_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
    public float distanceTo(Entity other) { return m_20270_(other); }
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }
    public double distanceToSqr(double px, double py, double pz) { return m_20275_(px, py, pz); }
    public double m_20280_(Entity other) { return m_20238_(other.m_20182_()); }
    public double m_20238_(Vec3 pos) { return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    public double distanceToSqr(Vec3 pos) { return m_20238_(pos); }

    // ---- motion ----
    public Vec3 m_20184_() { return deltaMovement; }
    public Vec3 getDeltaMovement() { return m_20184_(); }
    public void m_20256_(Vec3 motion) { deltaMovement = motion; }
    public void m_20334_(double dx, double dy, double dz) { m_20256_(new Vec3(dx, dy, dz)); }
    public void m_5997_(double dx, double dy, double dz) { m_20256_(deltaMovement.m_82520_(dx, dy, dz)); }
    public boolean m_20096_() { return onGround; }
    public boolean onGround() { return m_20096_(); }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }

    /** Moves by the given offset, stopping along each axis where blocks or solid entities are in the way. */
    public void m_6478_(MoverType mover, Vec3 offset) {
        if (stuckSpeedMultiplier.m_82556_() > 1.0E-7) {
            offset = offset.m_82542_(stuckSpeedMultiplier.f_82479_, stuckSpeedMultiplier.f_82480_, stuckSpeedMultiplier.f_82481_);
            stuckSpeedMultiplier = Vec3.f_82478_;
            m_20256_(Vec3.f_82478_);
        }
        // The mover type is ignored and there is no step-up; axes always go Y, X, Z, where the
        // game takes Z before X when Z is the longer, and ten halvings may stop a blocked axis up
        // to 1/1024 of its offset short of contact.
        double dx = offset.f_82479_, dy = offset.f_82480_, dz = offset.f_82481_;
        AABB box = getBoundingBox();
        double ay = allowed(box, 0, dy, 0, dy);
        box = box.move(0, ay, 0);
        double ax = allowed(box, dx, 0, 0, dx);
        box = box.move(ax, 0, 0);
        double az = allowed(box, 0, 0, dz, dz);
        verticalCollision = ay != dy;
        horizontalCollision = ax != dx || az != dz;
        boolean landed = verticalCollision && dy < 0;
        m_6034_(x + ax, y + ay, z + az);
        f_19787_ += (float) Math.sqrt(ax * ax + az * az) * 0.6F;
        Vec3 motion = m_20184_();
        m_20334_(ax != dx ? 0 : motion.f_82479_, ay != dy ? 0 : motion.f_82480_, az != dz ? 0 : motion.f_82481_);
        if (landed) {
            if (f_19789_ > 0) {
                BlockPos below = BlockPos.m_274561_(x, y - 0.2, z);
                level.getBlockState(below).getBlock().m_142072_(level, level.getBlockState(below), below, this, f_19789_);
                f_19789_ = 0;
            }
        } else if (ay < 0) f_19789_ -= (float) ay;
        onGround = landed;
    }
    public void move(MoverType mover, Vec3 offset) { m_6478_(mover, offset); }

    private double allowed(AABB box, double dx, double dy, double dz, double wanted) {
        if (wanted == 0 || level == null) return wanted;
        if (level.m_45756_(this, box.move(dx, dy, dz))) return wanted;
        double lo = 0, hi = 1;
        for (int i = 0; i < 10; i++) {
            double mid = (lo + hi) / 2;
            if (level.m_45756_(this, box.move(dx * mid, dy * mid, dz * mid))) lo = mid; else hi = mid;
        }
        return wanted * lo;
    }

    // ---- state flags ----
    public boolean m_20069_() { return wasTouchingWater; }
    public boolean m_6060_() { return remainingFireTicks > 0 && !m_5825_(); }
    /**
     * Living entities get the full time here; the game first cuts it by Fire Protection.
     */
    public void setSecondsOnFire(int seconds) { int ticks = seconds * 20; if (remainingFireTicks < ticks) remainingFireTicks = ticks; }
    public void m_20095_() { remainingFireTicks = 0; }
    public boolean m_20145_() { return invisible; }
    public boolean m_6144_() { return shiftKeyDown; }
    public boolean isShiftKeyDown() { return m_6144_(); }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public boolean m_6047_() { return pose == Pose.CROUCHING; }

    // ---- life ----
    public boolean m_6084_() { return !m_213877_(); }
    public boolean isAlive() { return m_6084_(); }
    public boolean m_213877_() { return removalReason != null; }
    public boolean isRemoved() { return m_213877_(); }
    public RemovalReason m_146911_() { return removalReason; }
    public void remove(RemovalReason reason) { setRemoved(reason); }
    /**
     * Posts EntityLeaveLevelEvent itself on first removal, where Forge posts it from the level's
     * entity callbacks; the game also ejects passengers on every removal, not only destroying
     * ones.
     */
    public void setRemoved(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
            if (level != null) MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(this, level));
        }
        if (reason.shouldDestroy()) { m_20153_(); m_8127_(); }
    }
    public void m_146870_() { remove(RemovalReason.DISCARDED); }
    public void discard() { m_146870_(); }

    // ---- riding ----
    public boolean m_20329_(Entity vehicle) {
        // No canRide or canAddPassenger check, pose reset or mount event happens here, unlike the
        // game.
        if (vehicle == this || vehicle == null || vehicle == this.vehicle) return false;
        for (Entity v = vehicle; v != null; v = v.vehicle) if (v == this) return false;
        m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }
    public void m_8127_() {
        if (vehicle != null) { Entity old = vehicle; vehicle = null; old.passengers.remove(this); }
    }
    public void m_20153_() { for (Entity passenger : new ArrayList<>(passengers)) passenger.m_8127_(); }
    public Entity m_146895_() { return passengers.isEmpty() ? null : passengers.get(0); }
    public List<Entity> m_20197_() { return Collections.unmodifiableList(new ArrayList<>(passengers)); }
    public Entity m_20202_() { return vehicle; }
    public boolean m_20159_() { return vehicle != null; }
    public boolean hasPassenger(Entity entity) { return passengers.contains(entity); }
    public double getPassengersRidingOffset() { return dimensions.height * 0.75; }
    public double getMyRidingOffset() { return 0.0; }
    public void positionRider(Entity passenger) { m_19956_(passenger, Entity::m_6034_); }
    protected void m_19956_(Entity passenger, MoveFunction move) {
        if (!hasPassenger(passenger)) return;
        move.m_20372_(passenger, x, y + getPassengersRidingOffset() + passenger.getMyRidingOffset(), z);
    }

    // ---- world interaction ----
    public ItemEntity m_19998_(ItemLike item) { return m_19983_(new ItemStack(item)); }
    public ItemEntity m_19983_(ItemStack stack) { return spawnAtLocation(stack, 0.0F); }
    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.m_41619_() || level == null || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, x, y + yOffset, z, stack);
        item.setDefaultPickUpDelay();
        // Forge's drop capture is absent: the item always goes straight into the level.
        level.m_7967_(item);
        return item;
    }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (!silent && level != null) level.m_6263_(null, x, y, z, sound, getSoundSource(), volume, pitch);
    }
    /**
     * Empty here; the game passes the event to the level at the entity's position.
     */
    public void m_146850_(GameEvent event) {}

    // ---- teams ----
    public Team m_5647_() { return level == null ? null : level.m_6188_().m_83500_(m_6302_()); }
    public Team getTeam() { return m_5647_(); }
    public boolean m_7307_(Entity other) { return isAlliedTo(other.m_5647_()); }
    public boolean isAlliedTo(Team team) { return m_5647_() != null && m_5647_().m_83536_(team); }

    // ---- saving ----
    public void load(CompoundTag tag) {
        // Flat PosX, Motion and Yaw keys here; the game reads Pos, Motion and Rotation lists, plus
        // keys such as Fire, Air and CustomName.
        m_6034_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"));
        f_19854_ = x; f_19855_ = y; f_19856_ = z;
        deltaMovement = new Vec3(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        m_146922_(tag.m_128457_("Yaw")); m_146926_(tag.m_128457_("Pitch"));
        f_19859_ = yRot; f_19860_ = xRot;
        f_19789_ = tag.m_128457_("FallDistance");
        onGround = tag.m_128471_("OnGround"); noGravity = tag.m_128471_("NoGravity"); invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }

    @Override public String toString() { return getClass().getSimpleName() + "[id=" + id + ", " + x + ", " + y + ", " + z + "]"; }

    @FunctionalInterface
    public interface MoveFunction {
        void m_20372_(Entity entity, double x, double y, double z);
    }

    public enum RemovalReason {
        /**
         * Only two destroying reasons exist here; the game also has unload and dimension-change
         * reasons.
         */
        KILLED(true, false), DISCARDED(true, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) { this.destroy = destroy; this.save = save; }

        public boolean shouldDestroy() { return destroy; }
    }
}
