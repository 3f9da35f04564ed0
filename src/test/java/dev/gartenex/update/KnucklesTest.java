/*
 * Drives one melee hit with the knuckles item between two joined players, checks the target's
 * health and the item's wear, then records how the hand-render events of the next client frame
 * arrive.
 */
package dev.gartenex.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.gartenex.Host;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

class KnucklesTest {
    private final Launcher host = Host.get();

    @Test
    void knucklesHitWithTheirTierDamageAndDrawTheFirstPersonFist() {
        ServerPlayer target = host.join("P12punched");
        target.m_6034_(12300.5, 64, 1.5);
        ServerPlayer boxer = host.join("P12boxer");
        boxer.m_6034_(12300.5, 64, 0.5);
        boxer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(UpdateContent.KNUCKLES.get()));
        assertTrue(ServerPlayerGameMode.attack(boxer, target));
        // Player base 1, iron tier 2, knuckles bonus 1.
        assertEquals(20 - 4, target.m_21223_(), 1e-6);
        assertEquals(1, boxer.m_21205_().m_41773_());

        host.tick();
        List<Boolean> cancelled = new ArrayList<>();
        Consumer<RenderHandEvent> seen = e -> cancelled.add(e.isCanceled());
        // LOWEST priority with receiveCanceled set to true makes this listener run after all other
        // handlers and still receive events they cancelled, so each recorded flag is that event's
        // final state.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, RenderHandEvent.class, seen);
        host.frame();
        MinecraftForge.EVENT_BUS.unregister(seen);
        // One frame must yield exactly two hand events: the first ends up cancelled, the second
        // does not.
        assertEquals(List.of(true, false), cancelled);
        host.leave(boxer);
        host.leave(target);
    }
}
