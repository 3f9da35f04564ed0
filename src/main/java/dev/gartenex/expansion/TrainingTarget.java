/*
 * A stationary training dummy that counts hits and reports the damage of each counted hit to the
 * attacking player. Two synced integers drive it: a knockdown countdown that each counted hit sets
 * to 40, and a running hit total. While the countdown is above zero the target is "down", and
 * further hits are accepted but not counted. Sneaking with an empty hand lets the owner, or anyone
 * if no owner was recorded, turn it back into its item. The owner, hit total and countdown persist
 * through the save tag.
 */
package dev.gartenex.expansion;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class TrainingTarget extends LivingEntity {
  /**
   * Knockdown countdown in ticks. Any value above zero means the target is down and ignores hits
   * for counting.
   */
  private static final EntityDataAccessor<Integer> DOWN =
    SynchedEntityData.m_135353_(TrainingTarget.class, EntityDataSerializers.f_135028_);
  /**
   * Number of counted hits, which is synced so the client can read it through hits().
   */
  private static final EntityDataAccessor<Integer> HITS =
    SynchedEntityData.m_135353_(TrainingTarget.class, EntityDataSerializers.f_135028_);
  /**
   * Null until owner(...) is called or a saved owner is loaded. While it is null, any sneaking
   * player may pick the target up.
   */
  private UUID owner;

  public TrainingTarget(EntityType<? extends TrainingTarget> type, Level level) {
    super(type, level);
    m_20242_(true);
  }

  public static AttributeSupplier.Builder attributes() {
    // Starts from the base living-entity attributes and overrides two of them, with 20 and 1.
    return LivingEntity.m_21183_().m_22268_(Attributes.f_22276_, 20D).m_22268_(Attributes.f_22278_, 1D);
  }

  @Override
  protected void m_8097_() {
    super.m_8097_();
    f_19804_.m_135372_(DOWN, 0);
    f_19804_.m_135372_(HITS, 0);
  }

  public void owner(Player player) {
    owner = player.m_20148_();
  }

  public boolean down() {
    return f_19804_.m_135370_(DOWN) > 0;
  }

  public int hits() {
    return f_19804_.m_135370_(HITS);
  }

  @Override
  public void m_8119_() {
    super.m_8119_();
    m_20256_(Vec3.f_82478_);
    // Only the server decrements the countdown, and the client sees the synced value. A hit that
    // sets 40 leaves the target standing again 40 ticks later.
    if (!m_9236_().f_46443_ && down()) {
      f_19804_.m_135381_(DOWN, f_19804_.m_135370_(DOWN) - 1);
    }
  }

  @Override
  public boolean m_6469_(DamageSource source, float amount) {
    // Rejects sources the target is immune to and any non-positive damage.
    if (m_6673_(source) || amount <= 0F) {
      return false;
    }
    // Hits only count while the target is standing; it stays down for 40 ticks
    if (!m_9236_().f_46443_ && !down()) {
      f_19804_.m_135381_(DOWN, 40);
      f_19804_.m_135381_(HITS, hits() + 1);
      if (source.m_7639_() instanceof Player player) {
        player.m_5661_(Component.m_237110_("message.gartenex.target_hit", String.format(Locale.ROOT, "%.1f", amount), hits()), true);
      }
    }
    // Returns true even for hits taken while down. Since the super implementation is not called,
    // the target never loses health from hits.
    return true;
  }

  @Override
  public InteractionResult m_6096_(Player player, InteractionHand hand) {
    // Pickup requires sneaking, an empty hand in the used hand, and either no recorded owner or
    // the owner's own UUID.
    if (player.m_6144_() && player.m_21120_(hand).m_41619_() && (owner == null || owner.equals(player.m_20148_()))) {
      if (!m_9236_().f_46443_) {
        m_19998_(ExpansionContent.TARGET_ITEM.get());
        m_146870_();
      }
      // The server drops the item and removes the entity, while the client only reports the
      // side-dependent success result.
      return InteractionResult.m_19078_(m_9236_().f_46443_);
    }
    return InteractionResult.PASS;
  }

  /**
   * The dummy has no equipment: it reports none and ignores attempts to set any.
   */
  @Override public Iterable<ItemStack> m_6168_() { return List.of(); }
  @Override public ItemStack m_6844_(EquipmentSlot slot) { return ItemStack.f_41583_; }
  @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {}
  @Override public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

  @Override
  public void m_7380_(CompoundTag tag) {
    super.m_7380_(tag);
    if (owner != null) {
      tag.m_128362_("Owner", owner);
    }
    tag.m_128405_("Hits", hits());
    tag.m_128405_("Down", f_19804_.m_135370_(DOWN));
  }

  @Override
  public void m_7378_(CompoundTag tag) {
    super.m_7378_(tag);
    // A tag without an owner clears the field to null, which makes the target pickable by anyone.
    owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
    f_19804_.m_135381_(HITS, tag.m_128451_("Hits"));
    f_19804_.m_135381_(DOWN, tag.m_128451_("Down"));
  }

  @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
