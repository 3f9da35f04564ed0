/*
 * Client-side handling for the support gear. It keeps the grapple ropes reported by the server and
 * draws them each frame. While the local player is using the binoculars, it narrows the view,
 * draws a scope mask, and tracks how long they stay on one player to fill a scan bar. It also adds
 * gray tooltips to the support items. The rope map and scan counters are static state shared by
 * the packet handler, tick, render and overlay callbacks, and all of it is reset on logout. A
 * nested class on the mod bus registers renderers, the net block's render layer and the overlay.
 */
package dev.gartenex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.gartenex.support.BinocularsItem;
import dev.gartenex.support.SupportContent;
import dev.gartenex.support.SupportNetwork;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "gartenex", value = Dist.CLIENT)
public final class SupportClient {
    /**
     * A rope to draw: its anchor point in world coordinates and the game time after which it is
     * dropped unless refreshed.
     */
    private record Line(Vec3 anchor, long end) {}

    /**
     * Ropes keyed by entity id; rope() writes them from packets and world() prunes and draws them.
     */
    private static final Map<Integer, Line> ROPES = new HashMap<>();
    /**
     * Consecutive end-phase ticks the binoculars have stayed on the same player; it drives the
     * overlay's scan bar.
     */
    private static int scanTicks;
    /**
     * Entity id of the player currently in sight, or -1 when there is none or the player is not
     * scoping.
     */
    private static int scanId = -1;

    public static void rope(SupportNetwork.Rope packet) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        // Each active packet pushes the expiry 30 game ticks past now, so a rope disappears about
        // that long after the server stops refreshing it; an inactive packet removes it at once.
        if (packet.active()) ROPES.put(packet.entity(), new Line(packet.anchor(), mc.level.getGameTime() + 30L));
        else ROPES.remove(packet.entity());
    }

    private static boolean scoping() {
        LocalPlayer p = Minecraft.getInstance().player;
        // Scoping means actively using the binoculars, not just holding them.
        return p != null && p.isUsingItem() && p.getUseItem().is(SupportContent.BINOCULARS.get());
    }

    @SubscribeEvent
    public static void fov(ComputeFovModifierEvent e) {
        // Scales the field of view to a fifth while scoping.
        if (scoping()) e.setNewFovModifier(0.20f);
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent e) {
        RendererRecovery.repair();
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.getInstance();
        if (!scoping()) {
            scanTicks = 0;
            scanId = -1;
            return;
        }
        Player target = BinocularsItem.sight(mc.player);
        int id = target == null ? -1 : target.getId();
        // The count only grows while the same non-empty target stays in sight on consecutive
        // ticks; e.g. target 12 seen three ticks running gives 0, 1, 2, and switching to 15
        // restarts at 0.
        scanTicks = id != -1 && id == scanId ? scanTicks + 1 : 0;
        scanId = id;
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut e) {
        ROPES.clear();
        scanTicks = 0;
        scanId = -1;
    }

    @SubscribeEvent
    public static void world(RenderLevelStageEvent e) {
        if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        // Expired ropes are pruned here, against the level's current game time, before any are
        // drawn.
        ROPES.values().removeIf(l -> l.end < mc.level.getGameTime());
        PoseStack pose = e.getPoseStack();
        pose.pushPose();
        Vec3 camera = e.getCamera().getPosition();
        // Vertices below are given in world coordinates, so the pose is shifted by the camera
        // position to make them camera-relative.
        pose.translate(-camera.x, -camera.y, -camera.z);
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();

        for (var entry : ROPES.entrySet()) {
            Entity entity = mc.level.getEntity(entry.getKey());
            if (!(entity instanceof Player p)) continue;
            // The rope starts a quarter block below the interpolated eye position, so it follows
            // the player smoothly between ticks.
            Vec3 a = p.getPosition(e.getPartialTick()).add(0.0, p.getEyeHeight() - 0.25, 0.0);
            Vec3 b = entry.getValue().anchor;
            VertexConsumer v = buffers.getBuffer(RenderType.lines());
            // The lines render type takes a per-vertex normal; both ends use the unit direction
            // from the player to the anchor.
            Vec3 normal = b.subtract(a).normalize();
            v.vertex(pose.last().pose(), (float) a.x, (float) a.y, (float) a.z).color(141, 137, 100, 255).normal(pose.last().normal(), (float) normal.x, (float) normal.y, (float) normal.z).endVertex();
            v.vertex(pose.last().pose(), (float) b.x, (float) b.y, (float) b.z).color(141, 137, 100, 255).normal(pose.last().normal(), (float) normal.x, (float) normal.y, (float) normal.z).endVertex();
            // Draw the hook item at the rope's anchor point
            pose.pushPose();
            pose.translate(b.x, b.y, b.z);
            pose.scale(0.3f, 0.3f, 0.3f);
            pose.mulPose(Axis.XP.rotationDegrees(90));
            mc.getItemRenderer().renderStatic(new ItemStack(SupportContent.GRAPPLE.get()), ItemDisplayContext.FIXED, 0xF000F0, OverlayTexture.NO_OVERLAY, pose, buffers, mc.level, 0);
            // Popping restores the camera-relative pose, so the next rope's vertices are not
            // scaled or rotated by this hook's transform.
            pose.popPose();
        }

        // Flushes the queued line vertices so the ropes are drawn in this render stage.
        buffers.endBatch(RenderType.lines());
        pose.popPose();
    }

    @SubscribeEvent
    public static void tooltip(ItemTooltipEvent e) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(e.getItemStack().getItem());
        if (id == null || !id.getNamespace().equals("gartenex")) return;
        // Only these seven item paths in the mod's namespace get the extra gray line, keyed
        // tooltip.gartenex.<path>.
        if (Set.of("binoculars", "crowbar", "grappling_hook", "protective_goggles", "petal_mine", "camo_net", "door_lock").contains(id.getPath())) {
            e.getToolTip().add(Component.translatable("tooltip.gartenex." + id.getPath()).withStyle(ChatFormatting.GRAY));
        }
    }

    public static void overlay(GuiGraphics g, int w, int h) {
        if (!scoping()) return;
        Minecraft mc = Minecraft.getInstance();
        // r is the radius of both eyepiece circles; their centres sit r/2 either side of the
        // screen centre, so the circles overlap.
        int r = (int)(h * 0.42);
        int left = w / 2 - r / 2;
        int right = w / 2 + r / 2;
        int cy = h / 2;
        // Darken everything outside two overlapping circles centred at left and right
        for (int y = 0; y < h; y++) {
            int dy = y - cy;
            // Rows beyond the circles' vertical extent are darkened across the full width.
            if (Math.abs(dy) > r) g.fill(0, y, w, y + 1, 0xFF101712);
            else {
                // Half-width of each circle on this row. Example: h = 480 gives r = 201. On the
                // centre row x = 201 and the circles overlap, so only the outer sides are filled.
                // The gap between them is filled only on rows near the top and bottom, where x
                // drops below about r/2.
                int x = (int)Math.sqrt(r * r - dy * dy);
                g.fill(0, y, left - x, y + 1, 0xFF101712);
                g.fill(right + x, y, w, y + 1, 0xFF101712);
                if (left + x < right - x) g.fill(left + x, y, right - x, y + 1, 0xFF101712);
            }
        }
        int cx = w / 2;
        // Crosshair arms are 29 pixels long and cross at the screen centre.
        g.fill(cx - 14, cy, cx + 15, cy + 1, 0xFFC6DDB0);
        g.fill(cx, cy - 14, cx + 1, cy + 15, 0xFFC6DDB0);
        g.drawCenteredString(mc.font, Component.translatable("hud.gartenex.binoculars"), cx, cy + r - 24, 0xFFC6DDB0);
        if (scanId != -1) {
            // The bar is 80 pixels wide and fills 2 pixels per scan tick, so it is full after 40
            // ticks on one target; it shows only while a target is in sight.
            int width = Math.min(80, scanTicks * 2);
            g.fill(cx - 40, cy + 30, cx + 40, cy + 34, 0xFF263326);
            g.fill(cx - 40, cy + 30, cx - 40 + width, cy + 34, 0xFFFFD45E);
        }
    }

    @Mod.EventBusSubscriber(modid = "gartenex", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Setup {
        @SubscribeEvent
        public static void persistentRendererSetup(FMLClientSetupEvent e) {
            e.enqueueWork(() -> EntityRenderers.register(SupportContent.LOCK_ENTITY.get(), DoorLockRenderer::new));
        }

        @SubscribeEvent
        public static void renderers(EntityRenderersEvent.RegisterRenderers e) {
            e.registerEntityRenderer(SupportContent.LOCK_ENTITY.get(), DoorLockRenderer::new);
        }

        @SubscribeEvent
        public static void client(FMLClientSetupEvent e) {
            // The net block uses the cutout layer, so transparent texture pixels are discarded
            // rather than blended.
            e.enqueueWork(() -> ItemBlockRenderTypes.setRenderLayer(SupportContent.NET.get(), RenderType.cutout()));
        }

        @SubscribeEvent
        public static void overlays(RegisterGuiOverlaysEvent e) {
            // Registers overlay() under the name support_binoculars; it draws nothing unless the
            // player is scoping.
            OverlayRegistration.aboveAll(e, "support_binoculars",
                    (gui, g, partial, w, h) -> SupportClient.overlay(g, w, h));
        }
    }

    private SupportClient() {}
}
