// Stand-in for Minecraft 1.20.1's MultiPlayerGameMode: only what the mod calls; not the real game.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class MultiPlayerGameMode {
    public record ButtonClick(int containerId, int buttonId) {}

    /** Menu button clicks sent to the server, in order. */
    public final List<ButtonClick> buttonClicks = new ArrayList<>();
    /** Where clicks go (the in-process server side); records only by default. */
    public BiConsumer<Integer, Integer> buttonSink = (container, button) -> {};

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        buttonClicks.add(new ButtonClick(containerId, buttonId));
        buttonSink.accept(containerId, buttonId);
    }
    public void m_105208_(int containerId, int buttonId) { handleInventoryButtonClick(containerId, buttonId); }

    /** The client's right-click in the air: the held item's use in the client level. */
    public InteractionResult useItem(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        return stack.m_41720_().m_7203_(player.m_9236_(), player, hand).m_19089_();
    }
}
