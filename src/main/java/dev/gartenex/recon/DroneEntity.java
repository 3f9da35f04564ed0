/*
 * A remotely piloted flying mob with no AI. control() turns pilot input into a per-tick velocity,
 * and the server tick applies it while draining an installed heavy battery. Energy, capacity and
 * C4 arm state sit in synced entity data for clients. The battery stack, owner and health are
 * saved to the world, and the same payload goes into the drone item when it is packed. Owners
 * insert batteries or C4, pull the battery or pack the drone by hand, and detonate() turns an
 * armed drone into an exploding C4 charge.
 */
package dev.gartenex.recon;

import dev.gartenex.settings.DeviceLedger;
import dev.gartenex.settings.Settings;
import dev.gartenex.tactical.BlastEffects;
import dev.gartenex.tactical.C4Charge;
import dev.gartenex.tactical.TacticalContent;

import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class DroneEntity extends Mob {
  private static final EntityDataAccessor<Integer> ENERGY=SynchedEntityData.m_135353_(DroneEntity.class,EntityDataSerializers.f_135028_);
  private static final EntityDataAccessor<Integer> CAPACITY=SynchedEntityData.m_135353_(DroneEntity.class,EntityDataSerializers.f_135028_);
  /**
   * ARM uses -1 for no C4, a positive value for ticks left until armed, and 0 for armed.
   */
  private static final EntityDataAccessor<Integer> ARM=SynchedEntityData.m_135353_(DroneEntity.class,EntityDataSerializers.f_135028_);
  /**
   * input is the last velocity from control(), and inputAge counts the ticks since it was set.
   */
  private ItemStack battery=ItemStack.f_41583_;private UUID owner;private Vec3 input=Vec3.f_82478_;private int inputAge;
  /**
   * AI and gravity are turned off so movement comes only from this class's own tick.
   */
  public DroneEntity(EntityType<? extends DroneEntity> type,Level level){super(type,level);m_21557_(true);m_21530_();m_20242_(true);}
  public static AttributeSupplier.Builder attributes(){return Mob.m_21552_().m_22268_(Attributes.f_22276_,20).m_22268_(Attributes.f_22279_,0.0).m_22268_(Attributes.f_22278_,1);}
  /**
   * A drone without a battery shows 6000 as capacity, the same value restored whenever its battery
   * is removed.
   */
  @Override protected void m_8097_(){super.m_8097_();f_19804_.m_135372_(ENERGY,0);f_19804_.m_135372_(CAPACITY,6000);f_19804_.m_135372_(ARM,-1);}
  public UUID ownerId(){return owner;}public boolean ownedBy(Player player){return owner!=null&&owner.equals(player.m_20148_());}
  /**
   * Saved health is clamped to at least 1, so a packed drone cannot respawn at zero health.
   */
  public void initialize(Player player,ItemStack item){owner=player.m_20148_();if(item.m_41782_()){loadPayload(item.m_41783_());if(item.m_41783_().m_128441_("DroneHealth"))m_21153_(Mth.m_14036_(item.m_41783_().m_128457_("DroneHealth"),1,m_21233_()));}}
  public int energy(){return f_19804_.m_135370_(ENERGY);}public int batteryCapacity(){return f_19804_.m_135370_(CAPACITY);}public boolean hasC4(){return f_19804_.m_135370_(ARM)>=0;}public boolean armed(){return f_19804_.m_135370_(ARM)==0;}
  /**
   * Only heavy batteries are accepted, and a single item is taken from the stack. Shrinking the
   * held stack is left to the caller.
   */
  public void putBattery(ItemStack stack){if(!BatteryItem.isHeavy(stack))return;battery=stack.m_255036_(1);f_19804_.m_135381_(ENERGY,BatteryItem.energy(battery));f_19804_.m_135381_(CAPACITY,BatteryItem.capacity(battery));}
  public void stopInput(){input=Vec3.f_82478_;}
  /**
   * Non-finite input is dropped whole so NaN cannot reach the rotation or velocity. Pitch is
   * limited to ±85 degrees.
   */
  public void control(float forward,float sideways,float vertical,float yaw,float pitch){if(!Float.isFinite(forward)||!Float.isFinite(sideways)||!Float.isFinite(vertical)||!Float.isFinite(yaw)||!Float.isFinite(pitch))return;m_146922_(Mth.m_14177_(yaw));m_146926_(Mth.m_14036_(pitch,-85,85));m_5616_(m_146908_());double angle=Math.toRadians(m_146908_());
    // Forward and sideways are each clamped to [-1,1] and rotated by yaw into world X/Z. Vectors
    // longer than 1 are normalized so diagonals are not faster, then the speed setting is divided
    // by 20 to get blocks per tick. For example, at yaw 0 with forward 1 and sideways 1 the
    // direction is (1,0,1), which becomes about (0.707,0,0.707). At speed 10 that is about 0.354
    // blocks per tick on each axis.
    Vec3 direction;direction=new Vec3(-Math.sin(angle)*Mth.m_14036_(forward,-1,1)+Math.cos(angle)*Mth.m_14036_(sideways,-1,1),Mth.m_14036_(vertical,-1,1),Math.cos(angle)*Mth.m_14036_(forward,-1,1)+Math.sin(angle)*Mth.m_14036_(sideways,-1,1));input=direction.m_82556_()>1?direction.m_82541_().m_82490_(Settings.number(m_9236_(),"drone speed")/20):direction.m_82490_(Settings.number(m_9236_(),"drone speed")/20);inputAge=0;}
  /**
   * The inherited travel logic is disabled; all movement happens in the tick below.
   */
  @Override public void m_7023_(Vec3 direction){}
  /**
   * Only the server moves the drone. Input expires after 10 ticks without a control() call, so the
   * drone stops when its pilot stops sending input.
   */
  @Override public void m_8119_(){super.m_8119_();if(m_9236_().f_46443_)return;if(f_19804_.m_135370_(ARM)>0)f_19804_.m_135381_(ARM,f_19804_.m_135370_(ARM)-1);if(++inputAge>10)stopInput();
    // Without energy the drone sinks 0.08 blocks per tick. Motion is cancelled when the block two
    // ahead in the travel direction is not loaded. Upward motion is cut just below the build
    // limit. Charge drains while airborne or moving, and ENERGY is re-synced every tick.
    Vec3 motion=energy()>0?input:new Vec3(0,-0.08,0);if(!m_9236_().m_46805_(m_20183_().m_7918_((int)Math.signum(motion.f_82479_)*2,0,(int)Math.signum(motion.f_82481_)*2)))motion=Vec3.f_82478_;if(m_20186_()+motion.f_82480_>m_9236_().m_151558_()-1)motion=new Vec3(motion.f_82479_,0,motion.f_82481_);m_20256_(motion);m_6478_(MoverType.SELF,motion);if(energy()>0&&(!m_20096_()||motion.m_82556_()>0))BatteryItem.consume(battery,Settings.rate(m_9236_(),"drone batteryusage"));f_19804_.m_135381_(ENERGY,BatteryItem.energy(battery));}
  @Override protected float m_6431_(Pose pose,EntityDimensions dimensions){return 0.16f;}
  /**
   * The drone cannot be pushed, takes no fall damage and never despawns by distance.
   */
  @Override public boolean m_6094_(){return false;}@Override public boolean m_142535_(float distance,float multiplier,DamageSource source){return false;}@Override public boolean m_6785_(double distance){return false;}
  @Override public InteractionResult m_6071_(Player player,InteractionHand hand){ItemStack held=player.m_21120_(hand);
    // A non-owner gets through only empty-handed, sneaking and with ledger permission, which leads
    // only to packing the drone up.
    if(!ownedBy(player)&&(!held.m_41619_()||!player.m_6144_()||!DeviceLedger.canTake(player,owner))){if(!m_9236_().f_46443_)player.m_5661_(Component.m_237115_("message.gartenex.not_owner"),true);return InteractionResult.FAIL;}
    // The tablet handles its own link. The client reports success without changing anything and
    // leaves the outcome to the server.
    if(held.m_150930_(ReconContent.TABLET.get()))return held.m_41647_(player,this,hand);if(m_9236_().f_46443_)return InteractionResult.SUCCESS;
    // Miniature batteries are refused with a message instead of being inserted.
    if(BatteryItem.isMini(held)){player.m_5661_(Component.m_237115_("message.gartenex.heavy_battery"),true);return InteractionResult.FAIL;}
    // A battery is inserted only into an empty slot; creative players keep theirs.
    if(BatteryItem.isHeavy(held)&&battery.m_41619_()){putBattery(held);if(!player.m_150110_().f_35937_)held.m_41774_(1);}
    else if(held.m_150930_(TacticalContent.C4.get())&&!hasC4()&&Settings.flag(m_9236_(),"drone c4allowed")){f_19804_.m_135381_(ARM,Settings.ticks(m_9236_(),"explosions c4 armtime"));if(!player.m_150110_().f_35937_)held.m_41774_(1);}
    else if(held.m_41619_()&&player.m_6144_()){if(DroneSessions.isControlled(this)){player.m_5661_(Component.m_237115_("message.gartenex.drone_busy"),true);return InteractionResult.CONSUME;}
      // Packing stores the battery, C4 state and health in a new item, drops it if the inventory
      // is full, then removes the entity.
      ItemStack packed=new ItemStack(ReconContent.DRONE.get());savePayload(packed.m_41784_());if(!player.m_36356_(packed))player.m_36176_(packed,false);m_146870_();}
    else if(held.m_41619_()&&!battery.m_41619_()&&!DroneSessions.isControlled(this)){ItemStack taken=battery;battery=ItemStack.f_41583_;f_19804_.m_135381_(ENERGY,0);f_19804_.m_135381_(CAPACITY,6000);if(!player.m_36356_(taken))player.m_36176_(taken,false);}return InteractionResult.CONSUME;}
  /**
   * This runs only for the owner, on the server, when the drone is armed and C4 is allowed. The
   * charge takes the drone's position, and the session ends before the blast.
   */
  public boolean detonate(Player player){if(!ownedBy(player)||!armed()||m_9236_().f_46443_||!Settings.flag(m_9236_(),"drone c4allowed"))return false;C4Charge charge=new C4Charge(TacticalContent.C4_ENTITY.get(),m_9236_());charge.initialize(player,Direction.UP);charge.m_146884_(m_20182_());f_19804_.m_135381_(ARM,-1);DroneSessions.endFor(this);m_146870_();BlastEffects.detonate(charge);return true;}
  /**
   * On death the battery drops and any pilot session ends.
   */
  @Override public void m_6667_(DamageSource source){if(!m_9236_().f_46443_){DroneSessions.endFor(this);if(!battery.m_41619_())m_19983_(battery);battery=ItemStack.f_41583_;}super.m_6667_(source);}
  /**
   * The world save and the packed item share this format, so a drone round-trips through either.
   */
  private void savePayload(CompoundTag tag){tag.m_128365_("Battery",battery.m_41739_(new CompoundTag()));tag.m_128405_("PayloadArm",f_19804_.m_135370_(ARM));tag.m_128350_("DroneHealth",m_21223_());}
  /**
   * A stored non-heavy battery is discarded, and a missing PayloadArm means no C4.
   */
  private void loadPayload(CompoundTag tag){battery=ItemStack.m_41712_(tag.m_128469_("Battery"));if(!BatteryItem.isHeavy(battery))battery=ItemStack.f_41583_;f_19804_.m_135381_(ENERGY,BatteryItem.energy(battery));f_19804_.m_135381_(CAPACITY,battery.m_41619_()?6000:BatteryItem.capacity(battery));f_19804_.m_135381_(ARM,tag.m_128441_("PayloadArm")?tag.m_128451_("PayloadArm"):-1);}
  @Override public void m_7380_(CompoundTag tag){super.m_7380_(tag);if(owner!=null)tag.m_128362_("Owner",owner);savePayload(tag);}
  /**
   * Input is reset on load so a reloaded drone does not resume an old heading.
   */
  @Override public void m_7378_(CompoundTag tag){super.m_7378_(tag);owner=tag.m_128403_("Owner")?tag.m_128342_("Owner"):null;loadPayload(tag);stopInput();}
}
