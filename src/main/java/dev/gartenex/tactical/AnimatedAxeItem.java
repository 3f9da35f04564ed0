/*
 * Makes an axe whose use press charges a throw: the press starts using the hand, and a click on a
 * block is routed to that same press. When the charge ends on the server, a ThrownTomahawk built
 * from the stack is launched along the player's view. Unless the abilities flag f_35937_ is set,
 * one item is used up, and the item then gets the cooldown that Settings gives for "cooldown
 * tomahawk".
 */
package dev.gartenex.tactical;

import dev.gartenex.client.TacticalItemAnimations;
import dev.gartenex.recon.ThrownTomahawk;
import dev.gartenex.settings.Settings;

import java.util.function.Consumer;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class AnimatedAxeItem extends AxeItem {
    /**
     * The Tier and the fixed 3.0 and -2.9 values go straight to AxeItem, together with fresh
     * default Item.Properties.
     */
    public AnimatedAxeItem(Tier t) { super(t, 3.0F, -2.9F, new Item.Properties()); }
    public void initializeClient(Consumer<IClientItemExtensions> c) { c.accept(new TacticalItemAnimations(TacticalItemAnimations.Style.TOMAHAWK)); }
    @Override public int m_8105_(ItemStack s) { return 14; }
    @Override public UseAnim m_6164_(ItemStack s) { return UseAnim.NONE; }
    @Override public InteractionResultHolder<ItemStack> m_7203_(Level l, Player p, InteractionHand h) { p.m_6672_(h); return InteractionResultHolder.m_19096_(p.m_21120_(h)); }
    /**
     * With no player in the context the block click passes; otherwise it reuses m_7203_ and
     * returns that holder's result, so clicking a block starts the same charge as clicking air.
     */
    @Override public InteractionResult m_6225_(UseOnContext c) { return c.m_43723_() == null ? InteractionResult.PASS : m_7203_(c.m_43725_(), c.m_43723_(), c.m_43724_()).m_19089_(); }
    // throws the tomahawk once the short use charge completes
    @Override public ItemStack m_5922_(ItemStack s, Level l, LivingEntity e) { if(!l.f_46443_ && e instanceof Player p){ ThrownTomahawk tomahawk = new ThrownTomahawk(l,p,s); tomahawk.m_37251_(p,p.m_146909_(),p.m_146908_(),0.0F,1.6F,0.6F); l.m_7967_(tomahawk); if(!p.m_150110_().f_35937_) s.m_41774_(1); p.m_36335_().m_41524_(this,Settings.ticks(l,"cooldown tomahawk"));} return s;}
}
