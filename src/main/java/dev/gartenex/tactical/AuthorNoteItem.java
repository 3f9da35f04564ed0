/*
 * Single-stack note item that opens a note screen on the client when used and adds one translated
 * changelog line to its tooltip.
 */
package dev.gartenex.tactical;

import dev.gartenex.client.TacticalClient;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

public final class AuthorNoteItem extends Item {
    public AuthorNoteItem(){ super(new Properties().m_41487_(1)); }
    /**
     * Only the client runs TacticalClient::openNote, through DistExecutor for Dist.CLIENT so the
     * server never loads that client class. The same client flag l.f_46443_ is handed to m_19092_
     * with the held stack.
     */
    @Override public InteractionResultHolder<ItemStack> m_7203_(Level l, Player p, InteractionHand h){ if(l.f_46443_) DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> TacticalClient::openNote); return InteractionResultHolder.m_19092_(p.m_21120_(h),l.f_46443_); }
    @Override public void m_7373_(ItemStack s, Level l, List<Component> lines, TooltipFlag f){ lines.add(Component.m_237115_("tooltip.gartenex.changelog")); }
}
