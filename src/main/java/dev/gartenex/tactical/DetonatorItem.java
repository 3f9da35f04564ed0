/*
 * Single-stack trigger item whose use press charges briefly. When the charge ends on the server,
 * every armed C4Charge that the player owns within range goes off through BlastEffects.detonate.
 * The item then gets the "cooldown detonator" delay, and the player is told how many went off.
 */
package dev.gartenex.tactical;

import dev.gartenex.client.TacticalItemAnimations;
import dev.gartenex.settings.Settings;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class DetonatorItem extends Item {
    public DetonatorItem(){ super(new Properties().m_41487_(1)); }
    @Override public int m_8105_(ItemStack s){ return 10; }
    @Override public UseAnim m_6164_(ItemStack s){ return UseAnim.NONE; }
    @Override public InteractionResultHolder<ItemStack> m_7203_(Level l,Player p, InteractionHand h){ p.m_6672_(h); return InteractionResultHolder.m_19096_(p.m_21120_(h)); }
    // sets off every armed charge of this player within 128 blocks
    public static int detonateOwned(Player p){ List<C4Charge> list=p.m_9236_().m_6443_(C4Charge.class,p.m_20191_().m_82400_(128),c->c.armed()&&p.m_20148_().equals(c.ownerId())&&c.m_20280_(p)<=16384); list.forEach(BlastEffects::detonate); return list.size(); }
    /**
     * The cooldown applies even when no charge was found, so the message can report zero.
     */
    @Override public ItemStack m_5922_(ItemStack s, Level l, LivingEntity e){ if(!l.f_46443_&&e instanceof Player p){ int count=detonateOwned(p); p.m_36335_().m_41524_(this,Settings.ticks(l,"cooldown detonator")); p.m_5661_(Component.m_237110_("message.gartenex.detonated",count),true);} return s; }
    @Override public void initializeClient(Consumer<IClientItemExtensions> c){c.accept(new TacticalItemAnimations(TacticalItemAnimations.Style.DEVICE));}
    @Override public void m_7373_(ItemStack s, Level l, List<Component> lines, TooltipFlag f){lines.add(Component.m_237115_("tooltip.gartenex.detonator").m_130940_(ChatFormatting.GRAY));}
}
