/*
 * Client side of drone piloting: it moves the camera onto a drone entity, sends the player's
 * movement keys and look direction to the server, and draws a piloting HUD. view(id) only records
 * a pending id. The END-phase client tick resolves that id once the entity exists on the client,
 * saving the camera type and the player's rotation the first time, and restore() puts them back.
 * While a drone is active, the event handlers zero the player's own movement, cancel interaction
 * and hand rendering, and end piloting when a screen opens. Control packets use a first argument
 * of 0 for movement, 1 for leaving and 2 for detonation.
 */
package dev.gartenex.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.gartenex.recon.DroneEntity;
import dev.gartenex.recon.ReconContent;
import dev.gartenex.recon.ReconNetwork;

import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.player.Input;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "gartenex", value = Dist.CLIENT)
public final class DroneClient {
    /**
     * Defaults to the Y key and is registered in ReconRegistration.keys.
     */
    public static final KeyMapping DETONATE = new KeyMapping("key.gartenex.detonate_drone", InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_Y, "key.categories.gartenex");

    /**
     * Non-null exactly while piloting, and active() depends on that. pending is -1 when no id is
     * waiting, and waitTicks counts the ticks spent looking for the pending id.
     */
    private static DroneEntity drone;
    private static int pending = -1;
    private static int waitTicks;
    /**
     * These three values are saved on the first switch to a drone and put back by restore().
     */
    private static CameraType oldCamera;
    private static float oldYaw;
    private static float oldPitch;

    private DroneClient() {}

    public static boolean active() {
        return drone != null;
    }

    public static void view(int id) {
        // A negative id leaves only on the client side; unlike exit(), no packet is sent to the
        // server.
        if (id < 0) {
            restore();
            return;
        }
        // The entity may not be loaded on the client yet, so the lookup is deferred to the tick
        // and the wait counter starts again.
        pending = id;
        waitTicks = 0;
    }

    public static void exit() {
        // Tells the server the pilot has left, with first argument 1, before resetting local
        // state.
        ReconNetwork.CHANNEL.sendToServer(new ReconNetwork.Control(1, 0F, 0F, 0F, 0F, 0F));
        restore();
    }

    private static void restore() {
        Minecraft mc = Minecraft.m_91087_();
        pending = -1;
        // The camera entity and rotation are reset only if a drone was active and a player exists.
        // The camera type is restored separately whenever one was saved.
        if (drone != null && mc.f_91074_ != null) {
            mc.m_91118_(mc.f_91074_);
            mc.f_91074_.m_146922_(oldYaw);
            mc.f_91074_.m_146926_(oldPitch);
        }
        if (oldCamera != null) mc.f_91066_.m_92157_(oldCamera);
        drone = null;
        oldCamera = null;
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // The tick event fires in two phases; acting only at END keeps all of this to once per
        // tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // With no player or level, for example after leaving a world, all piloting state is
        // cleared.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            restore();
            return;
        }
        if (pending >= 0) {
            if (mc.f_91073_.m_6815_(pending) instanceof DroneEntity found) {
                // State is saved only when no drone is already being viewed. Switching from one
                // drone to another therefore keeps the settings from before the first drone.
                if (drone == null) {
                    oldCamera = mc.f_91066_.m_92176_();
                    oldYaw = mc.f_91074_.m_146908_();
                    oldPitch = mc.f_91074_.m_146909_();
                }
                drone = found;
                pending = -1;
                mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
                mc.m_91118_(drone);
                mc.f_91074_.m_146922_(drone.m_146908_());
                mc.f_91074_.m_146926_(drone.m_146909_());
            } else if (++waitTicks > 40) exit();
        }
        if (drone == null) {
            // Drains queued detonate presses so that clicks made while not piloting cannot fire on
            // the next flight.
            while (DETONATE.m_90859_()) {}
            return;
        }
        // Leaves when the drone is dead or removed, the player is dead, or the drone is in a
        // different level from the client's.
        if (!drone.m_6084_() || drone.m_213877_() || !mc.f_91074_.m_6084_() || drone.m_9236_() != mc.f_91073_) {
            exit();
            return;
        }
        // Any open screen ends piloting.
        if (mc.f_91080_ != null) {
            exit();
            return;
        }
        // Mouse look keeps turning the player, and the drone copies that rotation so it faces
        // where the player looks.
        drone.m_146922_(mc.f_91074_.m_146908_());
        drone.m_146926_(mc.f_91074_.m_146909_());
        // Each queued press sends its own detonation packet, so two quick presses send two
        // packets.
        while (DETONATE.m_90859_()) {
            ReconNetwork.CHANNEL.sendToServer(new ReconNetwork.Control(2, 0F, 0F, 0F, 0F, 0F));
        }
        // Movement is sent only on even player tick counts, which is every other tick. It carries
        // three axes from three key pairs plus the player's yaw and pitch.
        if (mc.f_91074_.f_19797_ % 2 == 0) {
            Options o = mc.f_91066_;
            ReconNetwork.CHANNEL.sendToServer(new ReconNetwork.Control(0,
                    axis(o.f_92085_, o.f_92087_), axis(o.f_92086_, o.f_92088_), axis(o.f_92089_, o.f_92090_),
                    mc.f_91074_.m_146908_(), mc.f_91074_.m_146909_()));
        }
    }

    private static float axis(KeyMapping plus, KeyMapping minus) {
        // Gives 1 if only plus is held, -1 if only minus is held, and 0 if both or neither are
        // held.
        return (plus.m_90857_() ? 1 : 0) - (minus.m_90857_() ? 1 : 0);
    }

    @SubscribeEvent
    public static void movement(MovementInputUpdateEvent event) {
        // The movement keys drive the drone instead, so the player's own input is zeroed and the
        // player stays in place.
        if (!active()) return;
        Input input = event.getInput();
        input.f_108567_ = 0F;
        input.f_108566_ = 0F;
        input.f_108572_ = false;
        input.f_108573_ = false;
        input.f_108571_ = false;
        input.f_108570_ = false;
        input.f_108569_ = false;
        input.f_108568_ = false;
    }

    @SubscribeEvent
    public static void interaction(InputEvent.InteractionKeyMappingTriggered event) {
        if (active()) {
            // Stops interaction key presses from acting and also suppresses the arm swing.
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    @SubscribeEvent
    public static void screen(ScreenEvent.Opening event) {
        // A null new screen is ignored. A pause screen is blocked from opening, but any screen
        // ends piloting.
        if (!active() || event.getNewScreen() == null) return;
        if (event.getNewScreen() instanceof PauseScreen) event.setCanceled(true);
        exit();
    }

    @SubscribeEvent
    public static void hand(RenderHandEvent event) {
        // Hides the first-person hand while the view is the drone's.
        if (active()) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clears local state on logout without sending a packet.
        restore();
    }

    /**
     * Draws a top panel with battery percent and distance, a payload line, a bottom panel of
     * wrapped control hints, and a crosshair. Nothing is drawn unless a drone is active and a
     * player exists.
     */
    public static void hud(GuiGraphics g, int width, int height) {
        Minecraft mc = Minecraft.m_91087_();
        if (!active() || mc.f_91074_ == null) return;
        int pad = 12;
        int color = 0xFFC1EFD5;
        g.m_280509_(pad - 4, pad - 4, width - pad + 4, pad + 30, 0x990C1816);
        // Battery percent is energy * 100 / capacity, with the capacity held at least 1 to avoid
        // dividing by zero; for example, 30 of 120 gives 25. The distance is truncated to whole
        // blocks.
        g.m_280430_(mc.f_91062_, Component.m_237110_("hud.gartenex.drone",
                drone.energy() * 100 / Math.max(1, drone.batteryCapacity()),
                (int) mc.f_91074_.m_20270_(drone)), pad, pad, color);
        // Three states are shown: no C4, C4 present but not armed, and armed.
        g.m_280430_(mc.f_91062_, Component.m_237115_(drone.hasC4()
                ? drone.armed() ? "hud.gartenex.payload_ready" : "hud.gartenex.payload_arming"
                : "hud.gartenex.payload_empty"), pad, pad + 13, 0xFFE2D08D);
        Options o = mc.f_91066_;
        Component hints = Component.m_237110_("hud.gartenex.drone_controls",
                o.f_92085_.m_90863_(), o.f_92086_.m_90863_(), o.f_92087_.m_90863_(),
                o.f_92088_.m_90863_(), o.f_92089_.m_90863_(), o.f_92090_.m_90863_(), DETONATE.m_90863_());
        List<FormattedCharSequence> lines = mc.f_91062_.m_92923_(hints, width - pad * 2);
        // Each line takes 11 pixels, so the block is lifted to end at the bottom padding; for
        // example, 2 lines at height 240 give top = 240 - 12 - 22 = 206.
        int top = height - pad - lines.size() * 11;
        g.m_280509_(pad - 4, top - 5, width - pad + 4, height - pad + 4, 0x990C1816);
        for (int i = 0; i < lines.size(); i++) {
            g.m_280648_(mc.f_91062_, lines.get(i), pad, top + i * 11, color);
        }
        // Crosshair made of a 15-by-1 bar and a 1-by-15 bar crossing at the screen centre.
        g.m_280509_(width / 2 - 7, height / 2, width / 2 + 8, height / 2 + 1, 0x99FFFFFF);
        g.m_280509_(width / 2, height / 2 - 7, width / 2 + 1, height / 2 + 8, 0x99FFFFFF);
    }

    /**
     * Listens on the mod bus, where the key, overlay, layer and renderer registration events are
     * posted.
     */
    @Mod.EventBusSubscriber(modid = "gartenex", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ReconRegistration {
        @SubscribeEvent
        public static void keys(RegisterKeyMappingsEvent event) {
            event.register(DETONATE);
        }

        @SubscribeEvent
        public static void overlays(RegisterGuiOverlaysEvent event) {
            OverlayRegistration.aboveAll(event, "drone",
                    (gui, g, partial, w, h) -> DroneClient.hud(g, w, h));
        }

        @SubscribeEvent
        public static void layers(EntityRenderersEvent.RegisterLayerDefinitions event) {
            event.registerLayerDefinition(DroneRenderer.LAYER, DroneRenderer::layer);
        }

        @SubscribeEvent
        public static void persistentRendererSetup(FMLClientSetupEvent event) {
            // enqueueWork runs this on the main thread after setup; it registers the same drone
            // and tomahawk factories that renderers() registers through its event.
            event.enqueueWork(() -> {
                EntityRenderers.m_174036_(ReconContent.DRONE_ENTITY.get(), DroneRenderer::new);
                EntityRenderers.m_174036_(ReconContent.TOMAHAWK_ENTITY.get(), TomahawkRenderer::new);
            });
        }

        @SubscribeEvent
        public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(ReconContent.DRONE_ENTITY.get(), DroneRenderer::new);
            event.registerEntityRenderer(ReconContent.TOMAHAWK_ENTITY.get(), TomahawkRenderer::new);
            event.registerBlockEntityRenderer(ReconContent.PROJECTOR_BE.get(), ShieldRenderer::new);
        }
    }
}
