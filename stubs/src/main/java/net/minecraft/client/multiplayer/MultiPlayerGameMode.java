// Stand-in for Minecraft 1.20.1's MultiPlayerGameMode: only what the mod calls; not the real game.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.HitResult;

public class MultiPlayerGameMode {
    public record ButtonClick(int containerId, int buttonId) {}
    /** A use (button 1) or attack (button 0) click at the crosshair target (a MISS when null), the use key let go or the attack key held. */
    public record Click(int button, InteractionHand hand, HitResult hit) {
        public static final int RELEASE = -1, KEEP_ATTACKING = -2;
    }

    /** Menu button clicks sent to the server, in order. */
    public final List<ButtonClick> buttonClicks = new ArrayList<>();
    /** Where clicks go (the in-process server side); records only by default. */
    public BiConsumer<Integer, Integer> buttonSink = (container, button) -> {};

    /** Clicks sent to the server, in order. */
    public final List<Click> clicks = new ArrayList<>();
    /** Where clicks go (the in-process server side); records only by default. */
    public Function<Click, InteractionResult> clickSink = click -> InteractionResult.PASS;

    public InteractionResult click(Click click) {
        clicks.add(click);
        return clickSink.apply(click);
    }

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
