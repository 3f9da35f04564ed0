/*
 * Item, stacking to 8, that places a C4Charge against the clicked block face on the server.
 * DeviceLedger.allowed must first accept the player under the "c4" limit; otherwise placement
 * fails with a limit message. Placing sets the owner and face, plays a sound, uses one item unless
 * f_35937_ is set, and shows a placed message.
 */
package dev.gartenex.tactical;

import dev.gartenex.client.TacticalItemAnimations;
import dev.gartenex.settings.DeviceLedger;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class C4Item extends Item { public C4Item(){super(new Properties().m_41487_(8));}
  // places the charge slightly off the clicked face
  @Override public InteractionResult m_6225_(UseOnContext c){ Player p=c.m_43723_(); if(p==null) return InteractionResult.PASS; if(!c.m_43725_().f_46443_){ if(!DeviceLedger.allowed(p,"c4")){p.m_5661_(Component.m_237115_("message.gartenex.c4_limit"),true);return InteractionResult.FAIL;} C4Charge charge=new C4Charge(TacticalContent.C4_ENTITY.get(),c.m_43725_()); charge.initialize(p,c.m_43719_()); charge.m_146884_(c.m_43720_().m_82549_(Vec3.m_82528_(c.m_43719_().m_122436_()).m_82490_(0.07))); c.m_43725_().m_7967_(charge); c.m_43725_().m_5594_(null,charge.m_20183_(),SoundEvents.f_12444_,SoundSource.PLAYERS,0.8F,0.7F); if(!p.m_150110_().f_35937_) c.m_43722_().m_41774_(1); p.m_5661_(Component.m_237115_("message.gartenex.c4_placed"),true);} return InteractionResult.m_19078_(c.m_43725_().f_46443_); }
  @Override public void initializeClient(Consumer<IClientItemExtensions> c){c.accept(new TacticalItemAnimations(TacticalItemAnimations.Style.DEVICE));}
  @Override public void m_7373_(ItemStack s, Level l, List<Component> lines, TooltipFlag f){lines.add(Component.m_237115_("tooltip.gartenex.c4").m_130940_(ChatFormatting.GRAY));}
}
