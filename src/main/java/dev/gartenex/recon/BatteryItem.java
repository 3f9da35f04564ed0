/*
 * Batteries keep an integer "Charge" in the stack tag, capped by a capacity read from settings for
 * the variant: miniature, reinforced or standard. Static helpers let other items and entities
 * read, set and drain the charge of any stack. They return zero or do nothing when the stack is
 * not a battery. The durability bar and tooltip both reflect the current charge. Using a miniature
 * battery from the hand first tries to install it into worn night vision.
 */
package dev.gartenex.recon;

import dev.gartenex.electronics.NightVisionItem;
import dev.gartenex.settings.Settings;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class BatteryItem extends Item {
  private final int fixedCapacity;
  private final boolean miniature;
  public BatteryItem(){this(0,false);}
  public BatteryItem(int fixedCapacity,boolean miniature){super(new Item.Properties().m_41487_(1));this.fixedCapacity=fixedCapacity;this.miniature=miniature;}
  public static int capacity(){return Settings.integer("energy battery");}
  /**
   * The miniature flag wins over fixedCapacity. A positive fixedCapacity only selects the
   * reinforced setting, and its own value is not used. Non-battery stacks report 0.
   */
  public static int capacity(ItemStack s){return s.m_41720_() instanceof BatteryItem b?b.miniature?Settings.integer("energy minibattery"):b.fixedCapacity>0?Settings.integer("energy reinforcedbattery"):capacity():0;}
  public static boolean isMini(ItemStack s){return s.m_41720_() instanceof BatteryItem b&&b.miniature;}
  public static boolean isHeavy(ItemStack s){return s.m_41720_() instanceof BatteryItem b&&!b.miniature;}
  /**
   * Stored charge is clamped on read, so lowering a capacity setting caps charge already saved on
   * existing stacks.
   */
  public static int energy(ItemStack s){return s.m_41619_()||!(s.m_41720_() instanceof BatteryItem)?0:Mth.m_14045_(s.m_41782_()?s.m_41783_().m_128451_("Charge"):0,0,capacity(s));}
  public static void setEnergy(ItemStack s,int value){if(s.m_41720_() instanceof BatteryItem)s.m_41784_().m_128405_("Charge",Mth.m_14045_(value,0,capacity(s)));}
  /**
   * Negative requests count as 0, and the return value is what was actually drawn. For example,
   * asking for 80 from a battery holding 50 returns 50 and leaves it at 0.
   */
  public static int consume(ItemStack s,int amount){int used=Math.min(energy(s),Math.max(0,amount));setEnergy(s,energy(s)-used);return used;}
  public static ItemStack charged(){return charged(ReconContent.BATTERY.get());}
  public static ItemStack charged(Item item){ItemStack s=new ItemStack(item);setEnergy(s,capacity(s));return s;}
  @Override public boolean m_142522_(ItemStack s){return true;}
  /**
   * The bar is 0 to 13 wide, and the max of 1 keeps a zero capacity setting from dividing by zero.
   * For example, 3000 of 6000 gives 6.5, which rounds to 7.
   */
  @Override public int m_142158_(ItemStack s){return Math.round(13f*energy(s)/Math.max(1,capacity(s)));}
  /**
   * The bar is green above a quarter of capacity and orange at or below it.
   */
  @Override public int m_142159_(ItemStack s){return energy(s)>capacity(s)/4?0x5CCDA1:0xE5904D;}
  @Override public void m_7373_(ItemStack s,Level l,List<Component> lines,TooltipFlag f){lines.add(Component.m_237110_("tooltip.gartenex.battery",energy(s),capacity(s)));if(miniature)lines.add(Component.m_237115_("tooltip.gartenex.mini_battery"));}
  @Override public InteractionResultHolder<ItemStack> m_7203_(Level level,Player player,InteractionHand hand){
    // If the night-vision install succeeds, the use ends there; otherwise the default item
    // behaviour applies.
    if(miniature&&NightVisionItem.installWorn(player,hand))return InteractionResultHolder.m_19092_(player.m_21120_(hand),level.f_46443_);
    return super.m_7203_(level,player,hand);
  }
}
