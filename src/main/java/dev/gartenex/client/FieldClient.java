/*
 * Runs the client side of the field gear and the sonar echo display. The tick handler watches for
 * a pressed input while a capturing item is in hand, then sends action codes to the server: 0 or 3
 * on press, 1 every fourth tick while a saw is held, and 2 on release. The interaction handler
 * cancels the matching vanilla attack or use. Echo messages open a blackout window and fill
 * VISIBLE with contacts that expire by tick. The level render stage stores a matrix and camera
 * position that hud and drawSensor later use to project contact silhouettes onto the screen. All
 * state is static and shared by every handler, and logout resets it.
 */
package dev.gartenex.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.gartenex.electronics.FuelCanisterItem;
import dev.gartenex.fieldgear.FieldActions;
import dev.gartenex.fieldgear.FieldContent;
import dev.gartenex.fieldgear.FieldItem;
import dev.gartenex.fieldgear.FieldNetwork;
import dev.gartenex.settings.Settings;
import dev.gartenex.tactical.GrenadeItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "gartenex", value = Dist.CLIENT)
public final class FieldClient {
    /**
     * Press state: held, heldItem and heldSlot describe the current press and are cleared together
     * in release and logout.
     */
    private static boolean held;
    private static Item heldItem;
    /**
     * heldSlot is -1 when nothing is held; ticks counts client END ticks and is the clock for
     * startTick, blackoutEnd and each Visible end.
     */
    private static int heldSlot = -1, ticks, blackoutEnd, startTick;
    /**
     * wasShort marks a press that began with a grenade; shieldEnabled is the shield toggle flipped
     * on each shield press.
     */
    private static boolean wasShort, shieldEnabled;
    /**
     * end is the value of ticks at which the contact stops being drawn.
     */
    private record Visible(FieldNetwork.Contact contact, int end) {}
    private static final List<Visible> VISIBLE = new ArrayList<>();
    /**
     * Null until the first AFTER_ENTITIES stage and again after the level or session is gone;
     * silhouettes are skipped while it is null.
     */
    private static Matrix4f worldMatrix;
    /**
     * Subtracted from contact positions in echoBox so points are camera-relative, matching
     * worldMatrix from the same frame.
     */
    private static Vec3 cameraPosition = Vec3.f_82478_;

    private FieldClient() {}

    private static boolean rightShift(Minecraft mc) {
        return InputConstants.m_84830_(mc.m_91268_().m_85439_(), GLFW.GLFW_KEY_RIGHT_SHIFT);
    }

    private static boolean eligible(Minecraft mc) {
        return mc.f_91074_ != null && mc.f_91073_ != null && mc.f_91080_ == null && !mc.f_91074_.m_5833_()
                && mc.f_91074_.m_6084_() && !DroneClient.active();
    }

    /**
     * Field items always capture input, grenades only while right shift is down; && binds tighter
     * than ||, so the shift check applies to the grenade case alone.
     */
    private static boolean captures(Minecraft mc) {
        if (!eligible(mc)) return false;
        var tool = mc.f_91074_.m_21205_().m_41720_();
        return tool instanceof FieldItem || tool instanceof GrenadeItem && rightShift(mc);
    }

    /**
     * HIGH priority lets this run before normal-priority listeners; cancelling stops the vanilla
     * attack or use, and the swing is suppressed as well.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void interaction(InputEvent.InteractionKeyMappingTriggered event) {
        var mc = Minecraft.m_91087_();
        if ((event.isAttack() || event.isUseItem()) && captures(mc)) {
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so ticks rises by exactly one per client tick.
        if (event.phase != TickEvent.Phase.END) return;
        var mc = Minecraft.m_91087_();
        ticks++;
        // Expiry runs before anything else reads VISIBLE: a contact added at tick 100 with a
        // 40-tick highlight has end 140 and is removed on tick 140.
        VISIBLE.removeIf(visible -> visible.end <= ticks);
        var down = captures(mc) && mc.f_91066_.f_92095_.m_90857_();
        var item = mc.f_91074_ == null ? null : mc.f_91074_.m_21205_().m_41720_();
        int slot = mc.f_91074_ == null ? -1 : mc.f_91074_.m_150109_().f_35977_;
        // A press ends when the input is lifted, the item changes or the hotbar slot changes, so
        // moving to another slot ends it even if that slot holds the same item.
        if (held && (!down || item != heldItem || slot != heldSlot)) release(mc);
        if (down && !held) {
            held = true; heldItem = item; heldSlot = slot; startTick = ticks;
            wasShort = item instanceof GrenadeItem;
            if (item instanceof FieldItem field) {
                // A shield press flips the toggle, any other field item clears it, and a grenade
                // press leaves it untouched.
                shieldEnabled = field.kind == FieldItem.Kind.SHIELD ? !shieldEnabled : false;
            }
            FieldNetwork.CHANNEL.sendToServer(new FieldNetwork.Action(wasShort ? 3 : 0));
            if (wasShort) mc.f_91074_.m_6674_(InteractionHand.MAIN_HAND);
        } else if (down && !wasShort && item instanceof FieldItem field && field.kind == FieldItem.Kind.SAW && ticks % 4 == 0) {
            FieldNetwork.CHANNEL.sendToServer(new FieldNetwork.Action(1));
        }
        // With no level loaded, the echo display and matrix are dropped, but press state is left
        // for release and logout to clear.
        if (mc.f_91073_ == null) { blackoutEnd = 0; VISIBLE.clear(); worldMatrix = null; }
    }

    /**
     * Also called by screen when nothing is held; then no message is sent but shieldEnabled is
     * still cleared.
     */
    private static void release(Minecraft mc) {
        if (held && mc.m_91403_() != null) FieldNetwork.CHANNEL.sendToServer(new FieldNetwork.Action(2));
        var current = mc.f_91074_ == null ? null : mc.f_91074_.m_21205_().m_41720_();
        // The shield toggle survives only when the released item was a shield and that same item
        // is still in the main hand.
        if (!(heldItem instanceof FieldItem old) || old.kind != FieldItem.Kind.SHIELD || current != old) shieldEnabled = false;
        held = false; heldItem = null; heldSlot = -1;
    }

    /**
     * The shield is judged from the item stack through FieldActions.visualActive, not from the
     * press; other kinds need a current press of that kind, and a saw also needs fuel above 0.
     */
    public static boolean holding(FieldItem.Kind kind) {
        var mc = Minecraft.m_91087_();
        if (!eligible(mc)) return false;
        if (kind == FieldItem.Kind.SHIELD)
            return mc.f_91074_.m_21205_().m_150930_(FieldContent.RIOT_SHIELD.get())
                    && FieldActions.visualActive(mc.f_91074_, mc.f_91074_.m_21205_());
        return held && heldItem instanceof FieldItem item && item.kind == kind
                && (kind != FieldItem.Kind.SAW || FuelCanisterItem.fuel(mc.f_91074_.m_21205_()) > 0);
    }

    /**
     * Elapsed press time with partial ticks, clamped at 0: startTick 50, ticks 53, partial 0.4
     * gives 3.4. It does not check held.
     */
    public static float activeTicks(float partial) { return Math.max(0, ticks - startTick + partial); }

    /**
     * A start message opens a blackout of "duration sonarscan" ticks and clears old contacts.
     * Contacts are accepted only while that window runs and then stay for "duration
     * sonarhighlight" ticks each.
     */
    public static void echo(FieldNetwork.Echo message) {
        if (message.start()) { blackoutEnd = ticks + Settings.ticks("duration sonarscan"); VISIBLE.clear(); }
        if (ticks >= blackoutEnd) return;
        for (var contact : message.contacts())
            VISIBLE.add(new Visible(contact, ticks + Settings.ticks("duration sonarhighlight")));
    }

    @SubscribeEvent
    public static void world(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        // Projection times the current pose matrix, so a camera-relative world point maps to clip
        // space in echoBox.
        worldMatrix = new Matrix4f(event.getProjectionMatrix())
                .mul(event.getPoseStack().m_85850_().m_252922_());
        cameraPosition = event.getCamera().m_90583_();
        RiotShieldRenderer.render(event);
    }

    @SubscribeEvent
    public static void hand(RenderHandEvent event) {
        // Hides the first-person hand whenever the shield counts as raised.
        if (holding(FieldItem.Kind.SHIELD)) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void screen(ScreenEvent.Opening event) {
        // Only opening a screen releases the press; a null new screen (closing) does not.
        if (event.getNewScreen() != null) release(Minecraft.m_91087_());
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        held = false; heldItem = null; heldSlot = -1; shieldEnabled = false;
        blackoutEnd = 0; VISIBLE.clear(); worldMatrix = null;
    }

    /**
     * During blackout the screen is filled black, silhouettes are drawn over it and the method
     * returns before the cushion gauge. After blackout, remaining highlights are drawn over the
     * normal view.
     */
    public static void hud(GuiGraphics graphics, int width, int height) {
        var mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        boolean dark = ticks < blackoutEnd;
        if (dark || !VISIBLE.isEmpty()) {
            if (dark) graphics.m_280509_(0, 0, width, height, 0xFF000000);
            graphics.m_280262_();
            if (worldMatrix != null) {
                // Depth testing is off so silhouettes show through everything; depth test is
                // turned back on and blend off afterwards.
                RenderSystem.disableDepthTest();
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
                RenderSystem.setShader(GameRenderer::m_172811_);
                for (var visible : VISIBLE) silhouette(visible.contact, width, height);
                RenderSystem.enableDepthTest();
                RenderSystem.disableBlend();
            }
            if (dark) return;
        }
        var stack = mc.f_91074_.m_21205_();
        if (!stack.m_150930_(FieldContent.AIR_CUSHION.get()) || !FieldActions.visualActive(mc.f_91074_, stack)) return;
        // Age is level time minus the "FieldStart" value stored on the stack.
        long age = mc.f_91073_.m_46467_() - stack.m_41783_().m_128454_("FieldStart");
        Component text = Component.m_237115_(age >= FieldActions.DEPLOY_TICKS ? "hud.gartenex.cushion_ready" : "hud.gartenex.cushion_opening");
        graphics.m_280653_(mc.f_91062_, text, width / 2, height / 2 + 30, age >= FieldActions.DEPLOY_TICKS ? 0xFFA4E2A8 : 0xFFFFC578);
        // The bar is 80 pixels wide: with DEPLOY_TICKS of 20 and age 5 this gives 5 * 80 / 20 =
        // 20; it clamps at 80 once ready.
        int progress = (int) Math.min(80, age * 80 / FieldActions.DEPLOY_TICKS);
        // The dark track is drawn first and the filled part over it from the same left edge.
        graphics.m_280509_(width / 2 - 40, height / 2 + 43, width / 2 + 40, height / 2 + 46, 0xFF273330);
        graphics.m_280509_(width / 2 - 40, height / 2 + 43, width / 2 - 40 + progress, height / 2 + 46, 0xFFA4E2A8);
    }

    /**
     * Six boxes in contact-local blocks: head, torso, two arms, two legs. Crouching lowers the
     * upper boxes by 0.30 and shortens the legs, whose bottoms stay at 0.
     */
    private static void silhouette(FieldNetwork.Contact contact, int w, int h) {
        double crouch = contact.crouching() ? -0.30 : 0;
        echoBox(contact, -0.25, 1.30 + crouch, -0.25, 0.25, 1.80 + crouch, 0.25, w, h);
        echoBox(contact, -0.25, 0.60 + crouch, -0.13, 0.25, 1.30 + crouch, 0.13, w, h);
        echoBox(contact, -0.48, 0.60 + crouch, -0.12, -0.25, 1.30 + crouch, 0.12, w, h);
        echoBox(contact, 0.25, 0.60 + crouch, -0.12, 0.48, 1.30 + crouch, 0.12, w, h);
        echoBox(contact, -0.24, 0, -0.12, -0.015, 0.60 + crouch, 0.12, w, h);
        echoBox(contact, 0.015, 0, -0.12, 0.24, 0.60 + crouch, 0.12, w, h);
    }

    /**
     * Draws one contact with the same render setup hud uses, relying on the matrix and camera
     * position from the latest level render.
     */
    public static void drawSensor(FieldNetwork.Contact contact, int width, int height) {
        if (worldMatrix == null) return;
        RenderSystem.disableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
        silhouette(contact, width, height);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }

    /**
     * Builds the box's 8 corners, rotates them about the vertical axis by the contact's yaw,
     * offsets by contact position minus camera, then projects with worldMatrix and a perspective
     * divide to screen pixels.
     */
    private static void echoBox(FieldNetwork.Contact c,
                                double minX, double minY, double minZ, double maxX, double maxY, double maxZ, int screenWidth, int screenHeight) {
        double a = Math.toRadians(-c.yaw());
        double cosine = Math.cos(a), sine = Math.sin(a);
        Vector4f[] points = new Vector4f[8];
        int index = 0;
        // Loop order makes corner index x + 2z + 4y, with 0 for min and 1 for max, which the faces
        // table depends on.
        for (double y : new double[] { minY, maxY }) for (double z : new double[] { minZ, maxZ }) for (double x : new double[] { minX, maxX }) {
            var p = new Vector4f((float) (c.x() + x * cosine + z * sine - cameraPosition.f_82479_),
                    (float) (c.y() + y - cameraPosition.f_82480_),
                    (float) (c.z() + z * cosine - x * sine - cameraPosition.f_82481_), 1);
            worldMatrix.transform(p);
            // Skip boxes with a corner behind or too close to the camera
            if (p.w <= 0.02F) return;
            // Clip space becomes pixels with y flipped: x/w = 0 lands at screenWidth / 2 and y/w =
            // 1 lands at row 0.
            points[index++] = new Vector4f((p.x / p.w + 1) * screenWidth / 2, (1 - p.y / p.w) * screenHeight / 2, 0, 1);
        }
        // Each row is one face: {0,1,3,2} is the min-y face and {4,6,7,5} the max-y face; the
        // others are the two z and two x sides.
        int[][] faces = { {0,1,3,2}, {4,6,7,5}, {0,4,5,1}, {2,3,7,6}, {0,2,6,4}, {1,5,7,3} };
        var b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        for (var face : faces) for (int vertex : face) b.m_5483_(points[vertex].x, points[vertex].y, 0)
                .m_6122_(197, 255, 229, 255).m_5752_();
        // After projection a face can be wound either way, so culling is off while the quads are
        // drawn and restored afterwards.
        RenderSystem.disableCull();
        BufferUploader.m_231202_(b.m_231175_());
        RenderSystem.enableCull();
    }

    /**
     * Registered on the mod bus: adds the overlay that calls hud and the "raised" item property
     * for the riot shield.
     */
    @Mod.EventBusSubscriber(modid = "gartenex", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class FieldRegistration {
        @SubscribeEvent
        public static void fieldOverlays(RegisterGuiOverlaysEvent event) {
            OverlayRegistration.aboveAll(event, "echolocator",
                    (gui, graphics, partial, width, height) -> FieldClient.hud(graphics, width, height));
        }

        @SubscribeEvent
        public static void fieldProperties(FMLClientSetupEvent event) {
            // Work is queued through enqueueWork. The property is 1 when raised: for the local
            // player through holding(SHIELD), for other players from the stack through
            // visualActive.
            event.enqueueWork(() -> ItemProperties.register(FieldContent.RIOT_SHIELD.get(),
                    new ResourceLocation("gartenex", "raised"),
                    (stack, level, entity, seed) -> entity instanceof Player player && (player == Minecraft.m_91087_().f_91074_
                            ? FieldClient.holding(FieldItem.Kind.SHIELD) : FieldActions.visualActive(player, stack)) ? 1 : 0));
        }
    }
}
