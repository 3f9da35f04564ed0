/*
 * A tablet item that stores a drone's UUID and dimension id in its stack tag and opens control
 * sessions through DroneSessions.start. Using it on an owned DroneEntity while m_6144_ is true
 * binds it to that drone; otherwise, on the server, both use on an entity and plain use pass the
 * stack to DroneSessions.start. bound reads the stored UUID back, which also adds the extra
 * tooltip line.
 */
package dev.gartenex.recon;

import dev.gartenex.client.TacticalItemAnimations;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class TabletItem extends Item {
	    public TabletItem() { super(new Properties().m_41487_(1)); }
	    /**
	     * Returns null unless the stack is this tablet and its tag holds a "Drone" UUID; the
	     * "Dimension" string written by bind is not read here.
	     */
	    public static UUID bound(ItemStack stack) {
	        return stack.m_150930_(ReconContent.TABLET.get()) && stack.m_41782_() 
	        		&& stack.m_41783_().m_128403_("Drone") ? stack.m_41783_().m_128342_("Drone") : null;
	    }
	    public static void bind(ItemStack stack, DroneEntity drone) {
	        // Binding again overwrites both keys, so a tablet holds at most one drone.
	        stack.m_41784_().m_128362_("Drone", drone.m_20148_());
	        stack.m_41784_().m_128359_("Dimension", drone.m_9236_().m_46472_().m_135782_().toString());
	    }
	    @Override public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
	        if (!(target instanceof DroneEntity drone)) return InteractionResult.PASS;
	        // A drone owned by someone else gives FAIL rather than PASS, so the use ends without
	        // binding or starting a session.
	        if (!drone.ownedBy(player)) return InteractionResult.FAIL;
	        if (!player.m_9236_().f_46443_) {
	            // Binding and session start run only where f_46443_ is clear; m_6144_ chooses
	            // between them.
	            if (player.m_6144_()) {
	                bind(stack, drone);
	                player.m_5661_(Component.m_237115_("message.gartenex.drone_bound"), true);
	            } else if (player instanceof ServerPlayer server) DroneSessions.start(server, stack);
	        }
	        return InteractionResult.m_19078_(player.m_9236_().f_46443_);
	    }
	    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
	        ItemStack stack = player.m_21120_(hand);
	        // No binding check happens here before DroneSessions.start, so an unbound tablet
	        // reaches it as well.
	        if (player instanceof ServerPlayer server) DroneSessions.start(server, stack);
	        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
	    }
	    @Override public void initializeClient(Consumer<IClientItemExtensions> consumer) {
			consumer.accept(new TacticalItemAnimations(TacticalItemAnimations.Style.DEVICE));
		}
	    @Override public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
	        tooltip.add(Component.m_237115_("tooltip.gartenex.drone_tablet"));
	        // Reuses the drone_bound message key as the tooltip line shown for a bound tablet.
	        if (bound(stack) != null) tooltip.add(Component.m_237115_("message.gartenex.drone_bound"));
	    }
}
