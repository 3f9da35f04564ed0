/*
 * Client side of the timed bomb. It registers the bomb's entity renderer and a HUD overlay, and on
 * each client tick turns holding the use key on a targeted TimedBomb into Use packets sent to the
 * server. active, ticks, waitForRelease and lastLevel are static state carried between ticks, and
 * a change of level clears the first two. The overlay shows planting progress while the bomb item
 * is in use. When a bomb is targeted inside the distance limit, it shows a countdown and the
 * defuse status instead. interaction suppresses the normal use action whenever a bomb is targeted.
 */
package dev.gartenex.client;

import dev.gartenex.bomb.BombContent;
import dev.gartenex.bomb.BombNetwork;
import dev.gartenex.bomb.TimedBomb;
import dev.gartenex.bomb.TimedBombItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class BombClient {
    // Id of the bomb a defuse request is currently held for, or -1.
    private static int active = -1;
    /**
     * Counts ticks for the resend cadence only; it is never reset.
     */
    private static int ticks;
    /**
     * Set while the bomb item is in use and cleared once the key is up, so a planting press cannot
     * roll straight into a defuse.
     */
    private static boolean waitForRelease;
    /**
     * Compared by reference with the current level each tick to detect a level change.
     */
    private static ClientLevel lastLevel;

    public static void register(IEventBus modBus) {
        modBus.addListener((EntityRenderersEvent.RegisterRenderers event) ->
                event.registerEntityRenderer(BombContent.ENTITY.get(), TimedBombRenderer::new));
        modBus.addListener((RegisterGuiOverlaysEvent event) ->
                OverlayRegistration.aboveAll(event, "bomb", (gui, graphics, partialTick, width, height) ->
                        draw(graphics, width, height)));
        // Registers the static @SubscribeEvent methods, tick and interaction, on the Forge bus;
        // the renderer and overlay listeners above go on the mod bus.
        MinecraftForge.EVENT_BUS.register(BombClient.class);
    }

    private static TimedBomb target() {
        Minecraft minecraft = Minecraft.m_91087_();
        // Returns a bomb only when the current hit result is an entity hit on a TimedBomb.
        return minecraft.f_91077_ instanceof EntityHitResult hit
                && hit.m_82443_() instanceof TimedBomb bomb ? bomb : null;
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        // Forgets the held id without sending a release packet.
        if (minecraft.f_91073_ != lastLevel) {
            active = -1;
            waitForRelease = false;
            lastLevel = minecraft.f_91073_;
        }
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return;
        }

        ticks++;
        if (minecraft.f_91074_.m_6117_()
                && minecraft.f_91074_.m_21211_().m_150930_(BombContent.BOMB.get())) {
            // After planting, the use key must be released before it can start a defuse.
            waitForRelease = true;
        }
        if (!minecraft.f_91066_.f_92095_.m_90857_()) {
            waitForRelease = false;
        }
        TimedBomb bomb = target();
        // The bomb id to hold this tick, or -1. Holding requires no open screen, no pending
        // release, the key down, a targeted bomb, and canDefuse returning true.
        int next = minecraft.f_91080_ == null
                && !waitForRelease
                && minecraft.f_91066_.f_92095_.m_90857_()
                && bomb != null
                && bomb.canDefuse(minecraft.f_91074_)
                ? bomb.m_19879_() : -1;
        // The old id is released first, so switching from bomb 12 to bomb 15 sends Use(12, false)
        // and then Use(15, true).
        if (active != -1 && next != active) {
            BombNetwork.CHANNEL.sendToServer(new BombNetwork.Use(active, false));
        }
        // A new target is announced at once; an unchanged one is re-sent only on ticks that are
        // multiples of 4.
        if (next != -1 && (active != next || ticks % 4 == 0)) {
            // Repeated every few ticks while the use key stays held.
            BombNetwork.CHANNEL.sendToServer(new BombNetwork.Use(next, true));
        }
        active = next;
    }

    @SubscribeEvent
    public static void interaction(InputEvent.InteractionKeyMappingTriggered event) {
        // Looking at a bomb, the use key neither uses the held item nor swings the hand.
        if (event.isUseItem() && target() != null) {
            event.setSwingHand(false);
            event.setCanceled(true);
        }
    }

    private static void draw(GuiGraphics graphics, int width, int height) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91080_ != null) {
            return;
        }

        TimedBomb bomb = target();
        float progress = 0.0F;
        Component label = null;
        if (minecraft.f_91074_.m_6117_()
                && minecraft.f_91074_.m_21211_().m_150930_(BombContent.BOMB.get())) {
            // Planting progress over a 64-tick use.
            label = Component.m_237115_("hud.gartenex.planting");
            // Fills as the remaining count drops; with a quarter of PLANT_TICKS left, progress is
            // 0.75.
            progress = 1.0F - minecraft.f_91074_.m_21212_() / (float) TimedBombItem.PLANT_TICKS;
        } else if (bomb != null && minecraft.f_91074_.m_20280_(bomb) < 25.0D) {
            if (bomb.defused()) {
                return;
            }
            // Rounds the remaining ticks up to whole seconds: 21 ticks gives 2, 20 gives 1 and 0
            // gives 0.
            int seconds = (bomb.remainingTicks() + 19) / 20;
            graphics.m_280653_(minecraft.f_91062_,
                    Component.m_237110_("hud.gartenex.bomb_timer", seconds),
                    width / 2, height / 2 + 22, 0xFFFF7860);

            // Picks the message by comparing defuserId with this player's entity id, where -1
            // means nobody is defusing. The argument is 5 if TimedBomb.hasKit holds and 10
            // otherwise.
            label = Component.m_237110_(bomb.defuserId() == minecraft.f_91074_.m_19879_()
                    ? "hud.gartenex.defusing"
                    : bomb.defuserId() != -1
                    ? "hud.gartenex.defusing_other"
                    : "hud.gartenex.defuse_hint",
                    TimedBomb.hasKit(minecraft.f_91074_) ? 5 : 10);
            progress = (float) bomb.progress() / bomb.duration();
        }
        if (label == null) {
            return;
        }

        int y = height / 2 + 40;
        graphics.m_280653_(minecraft.f_91062_, label, width / 2, y, 0xFFE6E7DC);
        if (progress > 0.0F) {
            graphics.m_280509_(width / 2 - 61, y + 14, width / 2 + 61, y + 21, 0xC0000000);
            // The fill is up to 120 pixels wide inside a 122-pixel backing and is capped at full;
            // a progress of 0.5 fills 60 pixels.
            graphics.m_280509_(width / 2 - 60, y + 15, width / 2 - 60 + (int) (120 * Math.min(1.0F, progress)),
                    y + 20, 0xFF91C365);
        }
    }

    /**
     * Only static members are used, so no instance is ever needed.
     */
    private BombClient() {
    }
}
