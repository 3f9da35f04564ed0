/*
 * Client-side setup that gives the update glass block the m_110466_ render layer and adds two
 * model properties, primed and thrown, to every grenade kind's item except the molotov. Both
 * properties read the stack's GrenadePrimed flag, and primed also turns on while a player has been
 * using that same stack for a few ticks.
 */
package dev.gartenex.client;

import dev.gartenex.tactical.GrenadeKind;
import dev.gartenex.update.UpdateContent;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "gartenex", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class UpdateClient {
    private UpdateClient() {
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            ItemBlockRenderTypes.setRenderLayer(UpdateContent.GLASS.get(), RenderType.m_110466_());
            for (GrenadeKind kind : GrenadeKind.values()) {
                // The molotov is skipped, so its item gets neither property.
                if (kind == GrenadeKind.MOLOTOV) {
                    continue;
                }
                // && binds tighter than ||, so primed is 1 if the tag flag is set, or if the
                // player is non-null, m_6117_() holds, m_21211_() is this exact stack (a reference
                // comparison) and m_21252_() is at least 4. m_41782_() is checked before
                // m_41783_() is read.
                ItemProperties.register(kind.item(), new ResourceLocation("gartenex", "primed"),
                        (stack, level, player, seed) -> stack.m_41782_() && stack.m_41783_().m_128471_("GrenadePrimed")
                                || player != null && player.m_6117_() && player.m_21211_() == stack
                                && player.m_21252_() >= 4 ? 1F : 0F);
                // thrown depends on the tag flag alone, so it stays 0 while primed is lit only by
                // the player clause.
                ItemProperties.register(kind.item(), new ResourceLocation("gartenex", "thrown"),
                        (stack, level, player, seed) -> stack.m_41782_() && stack.m_41783_().m_128471_("GrenadePrimed")
                                ? 1F : 0F);
            }
        });
    }
}
