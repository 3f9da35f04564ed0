/*
 * Placed C4 entity that keeps its owner's UUID and syncs an arming countdown and a facing
 * direction to clients. initialize sets the owner, the face and the configured arm time. Each
 * server tick then lowers the arm value until it reaches zero, at which point armed() turns true.
 * A player whom DeviceLedger.canTake accepts can recover it, either by interacting with m_6144_
 * true or by hitting it; this removes the entity and returns one C4 item. The owner, arm value and
 * face round-trip through NBT.
 */
package dev.gartenex.tactical;

import dev.gartenex.settings.DeviceLedger;
import dev.gartenex.settings.Settings;

import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public final class C4Charge extends Entity {
    private static final EntityDataAccessor<Integer> ARM=SynchedEntityData.m_135353_(C4Charge.class,EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Direction> FACE=SynchedEntityData.m_135353_(C4Charge.class,EntityDataSerializers.f_135040_);
    private UUID owner;
    public C4Charge(EntityType<? extends C4Charge> t, Level l){ super(t,l); m_20242_(true); }
    /**
     * ARM starts at 40 and FACE at UP until initialize overwrites them.
     */
    @Override protected void m_8097_(){ f_19804_.m_135372_(ARM,40); f_19804_.m_135372_(FACE,Direction.UP); }
    public UUID ownerId(){return owner;}
    /**
     * C4Item calls this before adding the charge to the level, so the owner and the configured arm
     * time are set before it ticks.
     */
    public void initialize(Player p, Direction d){ owner=p.m_20148_(); f_19804_.m_135381_(FACE,d); f_19804_.m_135381_(ARM,Settings.ticks(m_9236_(),"explosions c4 armtime")); }
    /**
     * armed() holds once ARM is zero or below, so a negative stored value also counts as armed.
     */
    public Direction face(){return f_19804_.m_135370_(FACE);} public boolean armed(){return f_19804_.m_135370_(ARM)<=0;}
    // counts the arming delay down on the server
    @Override public void m_8119_(){ super.m_8119_(); if(!m_9236_().f_46443_&&!armed()) f_19804_.m_135381_(ARM,f_19804_.m_135370_(ARM)-1); }
    @Override public boolean m_6087_(){return !m_213877_();}
    /**
     * Only server-side hits with a causing entity count. A player that DeviceLedger.canTake
     * approves drops one C4 item and removes the charge; any other hit is ignored.
     */
    @Override public boolean m_6469_(DamageSource s,float a){ if(m_9236_().f_46443_||m_213877_()||s.m_7639_()==null) return false; if(s.m_7639_() instanceof Player p&&DeviceLedger.canTake(p,owner)){ m_19998_(TacticalContent.C4.get()); m_146870_(); return true;} return false; }
    /**
     * The client only reports the sided result. The server hands over the C4 item, drops it at the
     * player when the inventory refuses it, and removes the charge.
     */
    @Override public InteractionResult m_6096_(Player player, InteractionHand hand){ if(player.m_6144_()&&DeviceLedger.canTake(player,owner)){ if(!m_9236_().f_46443_){ ItemStack stack=new ItemStack(TacticalContent.C4.get()); if(!player.m_150109_().m_36054_(stack)) player.m_36176_(stack,false); m_146870_(); } return InteractionResult.m_19078_(m_9236_().f_46443_);} return InteractionResult.PASS; }
    /**
     * A tag without Owner leaves the charge ownerless, and a missing Arm reads as 0, so such a
     * charge is armed at once.
     */
    @Override protected void m_7378_(CompoundTag t){ owner=t.m_128403_("Owner")?t.m_128342_("Owner"):null; f_19804_.m_135381_(ARM,t.m_128451_("Arm")); f_19804_.m_135381_(FACE,Direction.m_122376_(t.m_128451_("Face"))); }
    /**
     * Face is stored as its m_122411_ index, the same int that m_7378_ passes back to
     * Direction.m_122376_.
     */
    @Override protected void m_7380_(CompoundTag t){ if(owner!=null) t.m_128362_("Owner",owner); t.m_128405_("Arm",f_19804_.m_135370_(ARM)); t.m_128405_("Face",face().m_122411_()); }
    @Override public Packet<ClientGamePacketListener> m_5654_(){return NetworkHooks.getEntitySpawningPacket(this);}
}
