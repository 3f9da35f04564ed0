/*
 * Client-side effects for tactical gear: a flashbang whiteout driven by packets, and grey smoke
 * fog while the camera is inside a smoke field. It also registers renderers for grenades, fields
 * and C4, and the flash overlay. The flash state lives in three static fields: flash() sets them,
 * each client tick counts them down, the overlay reads them, and logout clears them.
 */
package dev.gartenex.client;

import com.mojang.blaze3d.shaders.FogShape;

import dev.gartenex.network.FlashPacket;
import dev.gartenex.tactical.GrenadeKind;
import dev.gartenex.tactical.TacticalContent;
import dev.gartenex.tactical.TacticalField;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class TacticalClient {
    /**
     * Ticks left in the current flash; flashTotal holds its starting length so the overlay can
     * fade by fraction.
     */
    private static int flashTicks;
    private static int flashTotal;
    private static float flashStrength;

    public static void flash(FlashPacket packet) {
        // A new flash replaces the current one only if it lasts at least as long as what remains
        // or is stronger. For example, with 10 ticks left at strength 0.5, a 5-tick flash at 0.3
        // is ignored.
        if (packet.duration() >= flashTicks || packet.intensity() > flashStrength) {
            flashTicks = flashTotal = packet.duration();
            flashStrength = packet.intensity();
        }
    }

    public static void openNote() {
        Minecraft.getInstance().setScreen(new GuideScreen(true));
    }

    @Mod.EventBusSubscriber(modid = "gartenex", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Setup {
        @SubscribeEvent
        public static void persistentRendererSetup(FMLClientSetupEvent e) {
            e.enqueueWork(() -> {
                EntityRenderers.register(TacticalContent.GRENADE.get(), GrenadeRenderer::new);
                EntityRenderers.register(TacticalContent.FIELD.get(), FieldRenderer::new);
                EntityRenderers.register(TacticalContent.C4_ENTITY.get(), C4Renderer::new);
            });
        }

        @SubscribeEvent
        public static void renderers(EntityRenderersEvent.RegisterRenderers e) {
            e.registerEntityRenderer(TacticalContent.GRENADE.get(), GrenadeRenderer::new);
            e.registerEntityRenderer(TacticalContent.FIELD.get(), FieldRenderer::new);
            e.registerEntityRenderer(TacticalContent.C4_ENTITY.get(), C4Renderer::new);
        }

        @SubscribeEvent
        public static void overlays(RegisterGuiOverlaysEvent e) {
            // White screen flash that fades out quadratically over the remaining ticks
            OverlayRegistration.aboveAll(e, "flashbang", (gui, g, partial, w, h) -> {
                if (flashTicks <= 0) return;
                // Fraction of the flash remaining, smoothed by the partial tick; Math.max(1, ...)
                // avoids dividing by zero when the total is 0.
                float remaining = Math.max(0.0f, (flashTicks - partial) / Math.max(1, flashTotal));
                // Strength plus 0.18, capped at 0.96, times 255 and the squared fraction. For
                // example, strength 0.5 at half remaining gives 0.68 * 255 * 0.25 = 43.
                int alpha = (int)(Math.min(0.96f, flashStrength + 0.18f) * 255 * remaining * remaining);
                if (alpha > 0) g.fill(0, 0, w, h, alpha << 24 | 0xFFFDE9);
            });
        }
    }

    @Mod.EventBusSubscriber(modid = "gartenex", value = Dist.CLIENT)
    public static final class Events {
        @SubscribeEvent
        public static void tick(TickEvent.ClientTickEvent e) {
            // Counts down once per tick, only in the END phase, and never below zero.
            if (e.phase == TickEvent.Phase.END && flashTicks > 0) flashTicks--;
        }

        @SubscribeEvent
        public static void logout(ClientPlayerNetworkEvent.LoggingOut e) {
            flashTotal = 0;
            flashTicks = 0;
            flashStrength = 0;
        }

        private static boolean inSmoke(Vec3 camera) {
            ClientLevel level = Minecraft.getInstance().level;
            // Only fields found in a box reaching 7 blocks around the camera are tested, then
            // filtered to smoke fields that contain the camera.
            return level != null && !level.getEntitiesOfClass(TacticalField.class,
                    new AABB(camera, camera).inflate(7),
                    f -> f.kind() == GrenadeKind.SMOKE && f.contains(camera)).isEmpty();
        }

        @SubscribeEvent
        public static void fog(ViewportEvent.RenderFog e) {
            if (!inSmoke(e.getCamera().getPosition())) return;
            // Fog starts a quarter block out and is full by 2.4 blocks, hiding almost everything
            // beyond arm's reach.
            e.setNearPlaneDistance(0.25f);
            e.setFarPlaneDistance(2.4f);
            e.setFogShape(FogShape.SPHERE);
            // Forge applies the changed fog distances and shape only when this event is cancelled.
            e.setCanceled(true);
        }

        @SubscribeEvent
        public static void fogColor(ViewportEvent.ComputeFogColor e) {
            if (inSmoke(e.getCamera().getPosition())) {
                // Grey tint used only while the camera is in smoke, matching the check in fog().
                e.setRed(0.57f);
                e.setGreen(0.59f);
                e.setBlue(0.57f);
            }
        }
    }

    private TacticalClient() {}
}
