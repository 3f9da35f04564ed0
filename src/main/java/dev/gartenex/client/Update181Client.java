/*
 * Client-only mod-bus subscriber that wires up the bandolier and shotgun content. It registers two
 * in-game key mappings, the bandolier menu screen, the shotgun's firing and pump model properties,
 * the shotgun pellet entity renderer and the ammo HUD overlay. It also wraps the baked models of
 * camo blocks in ContinuousCamoModel. Each handler runs once, when its registration event fires.
 */
package dev.gartenex.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.gartenex.update.Update181Content;
import dev.gartenex.update.UpdateContent;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "gartenex", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class Update181Client {
    /**
     * Defaults are B for the bandolier and R for the shotgun reload. IN_GAME limits conflict
     * checks to in-game bindings.
     */
    public static final KeyMapping OPEN = new KeyMapping("key.gartenex.bandolier", KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_B, "key.categories.gartenex");
    public static final KeyMapping RELOAD = new KeyMapping("key.gartenex.shotgun_reload", KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_R, "key.categories.gartenex");

    @SubscribeEvent
    public static void keys(RegisterKeyMappingsEvent event) {
        event.register(OPEN);
        event.register(RELOAD);
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // enqueueWork defers these registrations to the main thread, away from the parallel setup
        // phase.
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(Update181Content.BANDOLIER_MENU.get(),
                    (menu, inventory, title) ->
                            new BandolierScreen(menu, inventory, title));
            // Model properties read 1 or 0 from ShotgunClient, so the shotgun model can switch to
            // flash and pump variants.
            ItemProperties.register(Update181Content.SHOTGUN.get(), new ResourceLocation("gartenex", "firing"),
                    (s, l, e, seed) -> ShotgunClient.flash(e, s) ? 1F : 0F);
            ItemProperties.register(Update181Content.SHOTGUN.get(), new ResourceLocation("gartenex", "pump"),
                    (s, l, e, seed) -> ShotgunClient.pump(e, s) ? 1F : 0F);
        });
    }

    @SubscribeEvent
    public static void models(net.minecraftforge.client.event.ModelEvent.ModifyBakingResult event) {
        // Every baked model is scanned against every camo block. A model is wrapped when its id,
        // rebuilt as a ResourceLocation from only the m_135827_ and m_135815_ parts, equals a
        // block's registry id, so extra parts of id don't affect the match.
        event.getModels().replaceAll((id, model) -> UpdateContent.CAMO_BLOCKS.values().stream().anyMatch(block ->
                block.getId().equals(new ResourceLocation(id.m_135827_(), id.m_135815_()))) ? new ContinuousCamoModel(model) : model);
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(Update181Content.PELLET.get(), ShotgunPelletRenderer::new);
    }

    @SubscribeEvent
    public static void overlays(RegisterGuiOverlaysEvent event) {
        // Registered through OverlayRegistration.aboveAll under the name shotgun_ammo.
        OverlayRegistration.aboveAll(event, "shotgun_ammo", ShotgunClient::hud);
    }

    private Update181Client() {}
}
