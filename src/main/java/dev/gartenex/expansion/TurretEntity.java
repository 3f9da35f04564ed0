/*
 * A rideable, owned turret entity that a player places from an item, loads with its matching ammo
 * item, mounts and fires through fire(player). Three synced integers hold the variant (0 light, 1
 * heavy, 2 twin), the loaded ammo and the heat. The owner, the earliest game time for the next
 * shot and the health live only on the server. Each round is a hitscan ray, checked in order
 * against blocks, the recon shield system, placed shields, riot shields and living entities before
 * damage and particles are applied. The turret turns back into its item when the block below loses
 * its collision shape or a permitted player picks it up. When its health runs out it breaks into
 * four items of a fixed kind plus its loaded ammo.
 */
package dev.gartenex.expansion;

import dev.gartenex.fieldgear.RiotShieldSystem;
import dev.gartenex.recon.ShieldSystem;
import dev.gartenex.settings.DeviceLedger;
import dev.gartenex.settings.Settings;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class TurretEntity extends Entity {
  private static final EntityDataAccessor<Integer> KIND =
    SynchedEntityData.m_135353_(TurretEntity.class, EntityDataSerializers.f_135028_);
  private static final EntityDataAccessor<Integer> AMMO =
    SynchedEntityData.m_135353_(TurretEntity.class, EntityDataSerializers.f_135028_);
  private static final EntityDataAccessor<Integer> HEAT =
    SynchedEntityData.m_135353_(TurretEntity.class, EntityDataSerializers.f_135028_);
  /**
   * UUID of the placing player. DeviceLedger.canTake checks it before a pickup.
   */
  private UUID owner;
  /**
   * Game time before which fire refuses to shoot. It is not saved, so after a reload it is 0 and
   * the turret can fire at once.
   */
  private long nextShot;
  /**
   * Server-side hit points, starting at 40. They are carried through packed items by the
   * "TurretHealth" tag.
   */
  private float health = 40F;

  public TurretEntity(EntityType<? extends TurretEntity> type, Level level) {
    super(type, level);
    m_20242_(true);
  }

  @Override
  protected void m_8097_() {
    f_19804_.m_135372_(KIND, 0);
    f_19804_.m_135372_(AMMO, 0);
    f_19804_.m_135372_(HEAT, 0);
  }

  public UUID ownerId() { return owner; }
  /**
   * The variant name builds the setting keys, such as "turrets heavy interval". Any kind other
   * than 1 or 2 is treated as "light".
   */
  public String variant() { return kind() == 1 ? "heavy" : kind() == 2 ? "twin" : "light"; }
  /**
   * Read from the level's settings on every call, so the ammo limit follows the current setting
   * value.
   */
  public int capacity() { return Settings.integer(m_9236_(), "turrets capacity"); }
  public int kind() { return f_19804_.m_135370_(KIND); }
  public int ammo() { return f_19804_.m_135370_(AMMO); }
  public int heat() { return f_19804_.m_135370_(HEAT); }
  public Item ammoItem() { return kind() == 1 ? ExpansionContent.HEAVY_AMMO.get() : kind() == 2 ? ExpansionContent.TWIN_AMMO.get() : ExpansionContent.LIGHT_AMMO.get(); }
  public Item item() { return kind() == 1 ? ExpansionContent.HEAVY_TURRET.get() : kind() == 2 ? ExpansionContent.TWIN_TURRET.get() : ExpansionContent.LIGHT_TURRET.get(); }

  public void initialize(Player player, int kind, ItemStack stack) {
    owner = player.m_20148_();
    // The kind is clamped to 0..2, so a requested 5 becomes 2 (twin) and -1 becomes 0 (light).
    f_19804_.m_135381_(KIND, Math.max(0, Math.min(2, kind)));
    // Ammo stored in the item's tag is capped at capacity. An item without a tag starts empty.
    f_19804_.m_135381_(AMMO, stack.m_41782_() ? Math.min(capacity(), stack.m_41783_().m_128451_("Ammo")) : 0);
    health = stack.m_41782_() && stack.m_41783_().m_128441_("TurretHealth") ? stack.m_41783_().m_128457_("TurretHealth") : 40F;
  }

  /**
   * The packed item carries ammo and health, so initialize restores both when the item is placed
   * again.
   */
  public ItemStack packed() {
    ItemStack stack = new ItemStack(item());
    stack.m_41784_().m_128405_("Ammo", ammo());
    stack.m_41784_().m_128350_("TurretHealth", health);
    return stack;
  }

  @Override public boolean m_6087_() { return !m_213877_(); }
  @Override public boolean m_6094_() { return false; }
  @Override public InteractionResult m_6096_(Player player, InteractionHand hand) {
    ItemStack stack = player.m_21120_(hand);
    if (stack.m_150930_(ammoItem())) {
      if (!m_9236_().f_46443_) {
        // Only free space is filled. With a capacity of 64, 50 loaded and a stack of 32, this adds
        // 14 rounds and takes 14 items. Players with the ability flag checked below keep their
        // stack.
        int amount = Math.min(stack.m_41613_(), Math.max(0, capacity() - ammo()));
        f_19804_.m_135381_(AMMO, ammo() + amount);
        if (!player.m_150110_().f_35937_) stack.m_41774_(amount);
      }
      return InteractionResult.m_19078_(m_9236_().f_46443_);
    }
    // Pickup needs sneaking, an empty hand, no rider and the ledger's permission. The entity is
    // removed only if the player's inventory accepted the packed item.
    if (player.m_6144_() && stack.m_41619_() && m_20197_().isEmpty() && DeviceLedger.canTake(player, owner)) {
      if (!m_9236_().f_46443_ && player.m_36356_(packed())) m_146870_();
      return InteractionResult.m_19078_(m_9236_().f_46443_);
    }
    // A plain use with no rider mounts the player.
    if (!player.m_6144_() && m_20197_().isEmpty()) {
      if (!m_9236_().f_46443_) player.m_20329_(this);
      return InteractionResult.m_19078_(m_9236_().f_46443_);
    }
    return InteractionResult.PASS;
  }

  // Seats the rider slightly behind the turret, facing its yaw
  @Override
  protected void m_19956_(Entity passenger, MoveFunction move) {
    // The yaw direction scaled by -0.65 gives a point behind the turret along its facing. The
    // rider sits there, 0.3 above the turret's base.
    Vec3 rear = Vec3.m_82498_(0F, m_146908_()).m_82490_(-0.65D);
    move.m_20372_(passenger, m_20185_() + rear.f_82479_, m_20186_() + 0.3D, m_20189_() + rear.f_82481_);
  }

  @Override
  public void m_8119_() {
    super.m_8119_();
    if (!m_9236_().f_46443_) {
      // The rider steers the turret. Pitch is clamped to the same -75..60 range that fire uses for
      // aiming.
      if (m_146895_() instanceof Player player) {
        m_146922_(player.m_146908_());
        m_146926_(Mth.m_14036_(player.m_146909_(), -75F, 60F));
      }
      // Heat drops by 1 every second tick, so a full 100 cools to 0 in 200 ticks.
      if (f_19797_ % 2 == 0 && heat() > 0) f_19804_.m_135381_(HEAT, heat() - 1);
      // Pack the turret back into an item once the block below no longer supports it
      if (m_9236_().m_8055_(m_20183_().m_7495_()).m_60812_(m_9236_(), m_20183_().m_7495_()).m_83281_()) {
        m_20153_();
        m_19983_(packed());
        m_146870_();
      }
    }
  }

  public boolean fire(Player player) {
    // Firing requires the server, the given player being the first passenger, an elapsed cooldown
    // and heat below 95.
    if (!(m_9236_() instanceof ServerLevel server) || m_146895_() != player || nextShot > server.m_46467_() || heat() >= 95) {
      return false;
    }
    // Twin turrets spend two rounds per shot and refuse with a single round left.
    int rounds = kind() == 2 ? 2 : 1;
    if (ammo() < rounds) {
      // The empty-ammo message is shown only on every 20th tick of the player, so holding fire
      // does not spam it.
      if (player.f_19797_ % 20 == 0) player.m_5661_(Component.m_237115_("message.gartenex.turret_empty"), true);
      return false;
    }
    // Ammo, heat and cooldown are committed before any ray is traced. A round later stopped by a
    // shield is still spent.
    nextShot = server.m_46467_() + Settings.ticks(server, "turrets " + variant() + " interval");
    f_19804_.m_135381_(AMMO, ammo() - rounds);
    // Heat rises by 12 for heavy, 8 for twin and 5 for light, capped at 100. A light turret at 92
    // reaches 97 and then refuses to fire until heat decays below 95, which takes 6 ticks.
    f_19804_.m_135381_(HEAT, Math.min(100, heat() + (kind() == 1 ? 12 : kind() == 2 ? 8 : 5)));
    for (int i = 0; i < rounds; i++) {
      // Every round starts from the same point and follows the rider's current aim, so twin rounds
      // trace the same line.
      Vec3 start = m_20182_().m_82520_(0D, 1.25D, 0D);
      Vec3 direction = Vec3.m_82498_(Mth.m_14036_(player.m_146909_(), -75F, 60F), player.m_146908_());
      Vec3 end = start.m_82549_(direction.m_82490_(Settings.number(server, "turrets " + variant() + " range")));
      BlockHitResult block = server.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
      // A block hit shortens the ray to the impact point, so shields and entities beyond it are
      // ignored.
      if (block.m_6662_() != HitResult.Type.MISS) end = block.m_82450_();
      // The probe is used only when the ray is longer than 1.3. The arrow starts 1.3 along the ray
      // and moves toward the end point. A stopped round skips damage and particles, but the sound
      // below still plays.
      if (start.m_82554_(end) > 1.3D) {
        // A throwaway arrow lets the deployable shield system decide whether the shot is stopped
        Arrow probe = new Arrow(server, player);
        probe.m_146884_(start.m_82549_(direction.m_82490_(1.3D)));
        probe.m_20256_(end.m_82546_(probe.m_20182_()));
        boolean stopped = ShieldSystem.intercept(probe, end);
        probe.m_146870_();
        if (stopped) continue;
      }
      Vec3 shieldEnd = null;
      PlacedShield stopper = null;
      // The search starts from the squared distance to the ray's end, so only shields nearer than
      // the block hit or the full range can win.
      double nearest = start.m_82557_(end);
      for (PlacedShield shield : server.m_45976_(PlacedShield.class, new AABB(start, end).m_82400_(2D))) {
        // The heavy flag is passed on, so the shield's intersection test can treat heavy rounds
        // differently.
        Vec3 hit = shield.intersection(start, end, kind() == 1);
        if (hit != null && start.m_82557_(hit) < nearest) {
          nearest = start.m_82557_(hit);
          shieldEnd = hit;
          stopper = shield;
        }
      }
      // Only the nearest shield on the line absorbs the round.
      if (shieldEnd != null) { end = shieldEnd; stopper.absorb(); }
      // Candidates are living, alive, non-spectator entities other than the shooter, searched in
      // the segment's box inflated by 0.4.
      EntityHitResult entity = ProjectileUtil.m_37304_(server, this, start, end, new AABB(start, end).m_82400_(0.4D),
        target -> target instanceof LivingEntity && target != player && target.m_6084_() && !target.m_5833_());
      if (entity != null) {
        end = entity.m_82450_();
        // A player target whose riot shield blocks the line takes no damage, but the ray still
        // ends at that target.
        if (!(entity.m_82443_() instanceof Player target && RiotShieldSystem.blocks(target, start, end, kind() == 1))) {
          // Damage comes from the variant's "damage" setting, with the turret as the direct source
          // and the shooter as the attacker.
          entity.m_82443_().m_6469_(new DamageSource(server.m_9598_().m_175515_(Registries.f_268580_)
            .m_246971_(DamageTypes.f_268739_), this, player), (float) Settings.number(server, "turrets " + variant() + " damage"));
        }
      }
      // Tracer particles are spawned every 1.5 blocks from 0.6 out to the ray's final end. A
      // shorter ray gives fewer particles.
      for (double d = 0.6D; d < start.m_82554_(end); d += 1.5D) {
        Vec3 point = start.m_82549_(direction.m_82490_(d));
        server.m_8767_(ParticleTypes.f_123797_, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0D, 0D, 0D, 0D);
      }
      Vec3 muzzle = start.m_82549_(direction.m_82490_(0.8D));
      server.m_8767_(ParticleTypes.f_123744_, muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_, 3, 0.025D, 0.025D, 0.025D, 0.01D);
    }
    // One sound plays per shot, not per round. Its pitch is lower for heavy turrets.
    server.m_5594_(null, m_20183_(), SoundEvents.f_11847_, SoundSource.PLAYERS, 1.0F, kind() == 1 ? 0.55F : 1.25F);
    return true;
  }

  @Override
  public boolean m_6469_(DamageSource source, float amount) {
    // The client is ignored, as are immune sources, non-positive amounts and damage caused by the
    // turret's own passengers.
    if (m_9236_().f_46443_ || m_6673_(source) || amount <= 0F || m_20197_().contains(source.m_7639_())) return false;
    health -= amount;
    if (health <= 0F) {
      m_20153_();
      // On destruction the turret drops four of a fixed item plus all loaded ammo as one stack,
      // and no turret item.
      m_19983_(new ItemStack(Items.f_42416_, 4));
      if (ammo() > 0) m_19983_(new ItemStack(ammoItem(), ammo()));
      m_146870_();
    }
    return true;
  }

  @Override
  protected void m_7380_(CompoundTag tag) {
    if (owner != null) tag.m_128362_("Owner", owner);
    tag.m_128405_("Kind", kind());
    tag.m_128405_("Ammo", ammo());
    tag.m_128350_("Health", health);
    tag.m_128405_("Heat", heat());
  }

  @Override
  protected void m_7378_(CompoundTag tag) {
    owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
    // Loading clamps kind, ammo and heat to their valid ranges. Ammo is capped at the current
    // capacity setting, which can lower it.
    f_19804_.m_135381_(KIND, Math.max(0, Math.min(2, tag.m_128451_("Kind"))));
    f_19804_.m_135381_(AMMO, Math.max(0, Math.min(capacity(), tag.m_128451_("Ammo"))));
    health = tag.m_128457_("Health");
    f_19804_.m_135381_(HEAT, Math.max(0, Math.min(100, tag.m_128451_("Heat"))));
  }
  @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
