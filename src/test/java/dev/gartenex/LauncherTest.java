/*
 * Checks that the shared launcher brought the mod up fully: its registers, armour and tab, ten
 * network channels, overlays and key mappings, and a gartenex:c4 entry on the server. It then
 * checks that a client packet reaches its server handler and that console commands answer.
 */
package dev.gartenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.gartenex.fieldgear.FieldContent;
import dev.gartenex.fieldgear.FieldNetwork;
import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.Launcher;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.RegistryManager;
import org.junit.jupiter.api.Test;

class LauncherTest {
    private final Launcher host = Host.get();

    @Test
    void everyRegisterAndChannelIsPopulated() {
        // The mods map is keyed by mod id.
        assertTrue(host.mods.get("gartenex") instanceof GarteNex);
        for (String register : List.of("item", "block", "entity_type", "block_entity_type", "menu", "recipe_serializer",
                "recipe_type", "particle_type", "creative_mode_tab"))
            assertFalse(RegistryManager.get(new ResourceLocation(register)).getValues().isEmpty(), register);
        // 40 armour items in total across all materials and pieces.
        assertEquals(40, ModItems.ARMOR.values().stream().mapToInt(List::size).sum());
        assertNotNull(RegistryManager.get(new ResourceLocation("item")).getValue(new ResourceLocation("gartenex", "reinforced_red_boots")));
        assertNotNull(GarteNex.TAB.get());
        for (String channel : List.of("bomb", "electronics", "update181", "radar", "settings", "recon", "support",
                "operations", "expansion", "field"))
            assertTrue(NetworkRegistry.channels().get(new ResourceLocation("gartenex", channel)).messageCount() > 0, channel);
        assertFalse(host.overlays.isEmpty());
        assertFalse(host.keyMappings.isEmpty());
        assertTrue(host.server.registryAccess().m_175515_(Registries.f_268580_)
                .m_203636_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("gartenex", "c4"))).isPresent());
    }

    @Test
    void clientPacketReachesItsServerHandler() {
        ServerPlayer player = host.join("Dev");
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(FieldContent.CHAINSAW.get()));
        // Sends action 0 while a fresh chainsaw stack is held; the message is read right after the
        // send, so the test expects delivery and the queued handler work to finish before
        // sendToServer returns.
        FieldNetwork.CHANNEL.sendToServer(new FieldNetwork.Action(0));
        assertEquals("message.gartenex.saw_empty", player.getDisplayedMessages().get(0).text().getString());
    }

    @Test
    void consoleRunsCommands() {
        // console returns the output lines; the radius line shows the value and the default, both
        // 16 blocks.
        assertTrue(host.console("/gartenex settings radius").contains("radius radar = 16 blocks (default: 16)"));
        assertTrue(host.console("/gartenex help").size() > 10);
    }
}
