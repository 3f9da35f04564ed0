/*
 * Client-side wiring for the expansion content, plus the state and event handlers behind dodge
 * rolls, parachutes, turret controls and fuel-canister refuelling. register hooks the setup
 * methods onto the mod bus and the @SubscribeEvent handlers onto the game bus. Motion packets fill
 * the shared ROLLS and CHUTES collections through motion. The hand, camera, player-render and
 * canopy handlers then read those collections every frame, while tick ages them out and clears
 * them when the level changes. Player input travels the other way: tick sends
 * ExpansionNetwork.Input packets to the server, tagged with kind 0 for a roll, 1 for turret fire
 * and 2 for refuelling.
 */
package dev.gartenex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.gartenex.ModItems;
import dev.gartenex.electronics.FuelCanisterItem;
import dev.gartenex.expansion.ExpansionContent;
import dev.gartenex.expansion.ExpansionNetwork;
import dev.gartenex.expansion.RadarSweep;
import dev.gartenex.expansion.TurretEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.lwjgl.glfw.GLFW;

public final class ExpansionClient {
    /**
     * Entity id to its latest roll; a new roll for the same id replaces the old one, which
     * restarts the animation.
     */
    private static final Map<Integer, ExpansionNetwork.Motion> ROLLS = new HashMap<>();
    /**
     * Ids of entities currently showing a parachute.
     */
    private static final Set<Integer> CHUTES = new HashSet<>();
    private static KeyMapping roll;
    private static ClientLevel lastLevel;
    /**
     * Client tick counter used only to throttle repeated packets to every other tick.
     */
    private static int ticks;

    public static void register(IEventBus bus) {
        bus.addListener(ExpansionClient::setup);
        bus.addListener(ExpansionClient::renderers);
        bus.addListener(ExpansionClient::models);
        bus.addListener(ExpansionClient::keys);
        bus.addListener(ExpansionClient::particles);
        bus.addListener(ExpansionClient::overlays);
        MinecraftForge.EVENT_BUS.register(ExpansionClient.class);
        MinecraftForge.EVENT_BUS.register(FirstPersonCamo.class);
    }

    private static void setup(FMLClientSetupEvent event) {
        // The work is queued instead of running directly in the setup event.
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(ExpansionContent.UPGRADE_MENU.get(), (menu, inventory, title) -> new UpgradeScreen(menu, inventory, title));
            MenuScreens.m_96206_(ExpansionContent.PATCH_MENU.get(), (menu, inventory, title) -> new PatchScreen(menu, inventory, title));
            // The item model can read the "opened" property and switch between 0 and 1 depending
            // on RadarSweep.opened.
            ItemProperties.register(ModItems.RADAR.get(), new ResourceLocation("gartenex", "opened"), (stack, level, entity, seed) -> RadarSweep.opened(stack) ? 1F : 0F);
            for (var item : List.of(ExpansionContent.REGEN, ExpansionContent.ANTIDOTE)) {
                // Reports 1 only while the holder is using an item of this same type and the value
                // from m_21212_ is 10 or less, so both injectors share one rule.
                ItemProperties.register(item.get(), new ResourceLocation("gartenex", "injected"),
                        (stack, level, entity, seed) -> entity != null && entity.m_6117_() && entity.m_21211_().m_150930_(stack.m_41720_()) && entity.m_21212_() <= 10 ? 1F : 0F);
            }
            ((ReloadableResourceManager) Minecraft.m_91087_().m_91098_()).m_7217_((ResourceManagerReloadListener) manager -> PatchTextures.clear());
        });
    }

    /**
     * All four entity types share the generic renderer, which picks what to draw from the entity's
     * runtime class.
     */
    private static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ExpansionContent.THROWN.get(), context -> new ExpansionRenderer<>(context));
        event.registerEntityRenderer(ExpansionContent.TURRET.get(), context -> new ExpansionRenderer<>(context));
        event.registerEntityRenderer(ExpansionContent.SHIELD.get(), context -> new ExpansionRenderer<>(context));
        event.registerEntityRenderer(ExpansionContent.TARGET.get(), context -> new ExpansionRenderer<>(context));
    }

    private static void keys(RegisterKeyMappingsEvent event) {
        roll = new KeyMapping("key.gartenex.roll", GLFW.GLFW_KEY_V, "key.categories.gartenex");
        event.register(roll);
    }

    /**
     * Registers six extra models, a base and a gun for each turret kind; ExpansionRenderer looks
     * them up by the turret item's registry path plus the same suffix, so new turret items need a
     * matching entry here.
     */
    private static void models(ModelEvent.RegisterAdditional event) {
        for (String kind : new String[]{"light_turret", "heavy_turret", "twin_turret"}) {
            for (String part : new String[]{"_base", "_gun"}) {
                event.register(new ModelResourceLocation("gartenex", kind + part, "inventory"));
            }
        }
    }

    private static void particles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ExpansionContent.FLAME.get(), FlameJetParticle.Provider::new);
    }

    /**
     * Shows the turret's ammo and heat plus a controls hint, but only while the local player is
     * riding a TurretEntity.
     */
    private static void overlays(RegisterGuiOverlaysEvent event) {
        OverlayRegistration.aboveAll(event, "expansion", (gui, graphics, partialTick, width, height) -> {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            if (player != null && player.m_20202_() instanceof TurretEntity turret) {
                graphics.m_280653_(Minecraft.m_91087_().f_91062_, Component.m_237110_("hud.gartenex.turret", turret.ammo(), turret.heat()), width / 2, height - 62, 0xFFE2D6A5);
                graphics.m_280653_(Minecraft.m_91087_().f_91062_, Component.m_237115_("hud.gartenex.turret_controls"), width / 2, height - 50, 0xFFB8C6B5);
            }
        });
    }

    public static void openGuide(boolean inHand) {
        Minecraft.m_91087_().m_91152_(new GuideScreen(inHand));
    }

    // Kind 0 starts a roll, kind 1 opens a parachute, anything else closes it.
    public static void motion(ExpansionNetwork.Motion motion) {
        if (motion.kind() == 0) {
            ROLLS.put(motion.entity(), motion);
        } else if (motion.kind() == 1) {
            CHUTES.add(motion.entity());
        } else {
            CHUTES.remove(motion.entity());
        }
    }

    public static boolean chute(Entity entity) {
        return CHUTES.contains(entity.m_19879_());
    }

    /**
     * Roll animation phase from 0 to 1, spread over 12 ticks: started at 100 with the world at 106
     * and partialTick 0.5 gives 6.5 / 12 ≈ 0.54. With no roll recorded it returns 1, which every
     * caller treats as finished.
     */
    private static double progress(Entity entity, float partialTick) {
        ExpansionNetwork.Motion motion = ROLLS.get(entity.m_19879_());
        if (motion == null) {
            return 1.0;
        }
        return Math.min(1.0, Math.max(0.0, (entity.m_9236_().m_46467_() - motion.started() + partialTick) / 12.0));
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            return;
        }
        // A dimension change or rejoin gives a new level object, and entity ids from the old level
        // would no longer match.
        if (lastLevel != mc.f_91073_) {
            ROLLS.clear();
            CHUTES.clear();
            lastLevel = mc.f_91073_;
        }
        ticks++;
        // Entries live two ticks past the 12-tick animation; after 12 ticks progress already
        // clamps to 1, so pruning later is harmless.
        ROLLS.values().removeIf(motion -> mc.f_91073_.m_46467_() - motion.started() > 14L);
        if (roll != null && mc.f_91080_ == null) {
            // Drains every queued press, so several presses in one tick each send a roll.
            while (roll.m_90859_()) {
                float x = mc.f_91074_.f_108618_.f_108566_;
                float z = mc.f_91074_.f_108618_.f_108567_;
                double yaw = Math.toRadians(mc.f_91074_.m_146908_());
                // Rotate the movement input into world space so the roll follows the pressed direction.
                Vec3 dir = new Vec3(x * Math.cos(yaw) - z * Math.sin(yaw), 0,
                        x * Math.sin(yaw) + z * Math.cos(yaw));
                // Kind 0 carries the world-space roll direction. With forward input only (x 0, z
                // 1) and yaw 0, dir is (0, 0, 1); at yaw 90 it becomes (-1, 0, 0).
                ExpansionNetwork.CHANNEL.sendToServer(new ExpansionNetwork.Input(0, 0, 0, (float) dir.f_82479_, (float) dir.f_82481_));
            }
        }
        // Kind 1 is turret fire: while the key checked here is held with no screen open, it is
        // sent every other tick, never every tick.
        if (mc.f_91080_ == null && mc.f_91074_.m_20202_() instanceof TurretEntity && mc.f_91066_.f_92096_.m_90857_() && ticks % 2 == 0) {
            ExpansionNetwork.CHANNEL.sendToServer(new ExpansionNetwork.Input(1, 0, 0, 0, 0));
        }
        // Holding right-click with a fuel canister over a fuel tool keeps refuelling it.
        if (mc.f_91080_ instanceof InventoryScreen screen && mc.f_91074_.f_36096_.m_142621_().m_41720_() instanceof FuelCanisterItem
                && GLFW.glfwGetMouseButton(mc.m_91268_().m_85439_(), GLFW.GLFW_MOUSE_BUTTON_RIGHT) == GLFW.GLFW_PRESS && ticks % 2 == 0) {
            // The cursor is scaled by the ratio of two window dimensions so it can be compared
            // with the screen's getGuiLeft/getGuiTop offsets and slot positions.
            double mouseX = mc.f_91067_.m_91589_() * mc.m_91268_().m_85445_() / mc.m_91268_().m_85443_();
            double mouseY = mc.f_91067_.m_91594_() * mc.m_91268_().m_85446_() / mc.m_91268_().m_85444_();
            int left = screen.getGuiLeft();
            int top = screen.getGuiTop();
            // Each slot is hit-tested as a 16x16 square at its offset inside the screen.
            for (Slot slot : mc.f_91074_.f_36096_.f_38839_) {
                if (mouseX >= left + slot.f_40220_ && mouseX < left + slot.f_40220_ + 16 && mouseY >= top + slot.f_40221_ && mouseY < top + slot.f_40221_ + 16
                        && FuelCanisterItem.fuelTool(slot.m_7993_())) {
                    // Kind 2 sends the slot index and the value from m_182424_; the return sends
                    // at most one refuel per tick even if hit boxes overlap.
                    ExpansionNetwork.CHANNEL.sendToServer(new ExpansionNetwork.Input(2, slot.f_40219_, mc.f_91074_.f_36096_.m_182424_(), 0, 0));
                    return;
                }
            }
        }
    }

    @SubscribeEvent
    public static void inventoryClick(ScreenEvent.MouseButtonPressed.Pre event) {
        Minecraft mc = Minecraft.m_91087_();
        if (!(event.getScreen() instanceof InventoryScreen) || event.getButton() != GLFW.GLFW_MOUSE_BUTTON_RIGHT
                || mc.f_91074_ == null || !(mc.f_91074_.f_36096_.m_142621_().m_41720_() instanceof FuelCanisterItem)) {
            return;
        }
        int left = ((InventoryScreen) event.getScreen()).getGuiLeft();
        int top = ((InventoryScreen) event.getScreen()).getGuiTop();
        for (Slot slot : mc.f_91074_.f_36096_.f_38839_) {
            if (event.getMouseX() >= left + slot.f_40220_ && event.getMouseX() < left + slot.f_40220_ + 16
                    && event.getMouseY() >= top + slot.f_40221_ && event.getMouseY() < top + slot.f_40221_ + 16
                    && FuelCanisterItem.fuelTool(slot.m_7993_())) {
                event.setCanceled(true);
                return;
            }
        }
    }

    /**
     * While riding a turret, the interaction keys neither act nor swing the hand, which leaves
     * them free for turret controls.
     */
    @SubscribeEvent
    public static void interaction(InputEvent.InteractionKeyMappingTriggered event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null && player.m_20202_() instanceof TurretEntity) {
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    @SubscribeEvent
    public static void hands(RenderHandEvent event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }
        // Halfway through a roll (t 0.5) sin is 1, so the hands drop 0.18 and tilt 30 degrees;
        // both are 0 at the start and end.
        double t = progress(player, event.getPartialTick());
        if (t < 1) {
            event.getPoseStack().m_85837_(0, -Math.sin(t * Math.PI) * 0.18, 0);
            event.getPoseStack().m_252781_(Axis.f_252529_.m_252977_((float) (-Math.sin(t * Math.PI) * 30)));
        }
    }

    @SubscribeEvent
    public static void camera(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }
        // The view tilts up to 20 degrees at the roll's midpoint.
        double t = progress(mc.f_91074_, (float) event.getPartialTick());
        if (t < 1) {
            event.setRoll((float) (Math.sin(t * Math.PI) * 20));
        }
    }

    @SubscribeEvent
    public static void playerPre(RenderPlayerEvent.Pre event) {
        // Pushes a pose entry that playerPost pops; both test progress with the same entity and
        // partialTick, so the push and pop stay paired.
        double t = progress(event.getEntity(), event.getPartialTick());
        if (t < 1) {
            event.getPoseStack().m_85836_();
            event.getPoseStack().m_85837_(0, 0.7, 0);
            // Cannot be null here because progress returns below 1 only when a roll is stored.
            float yaw = ROLLS.get(event.getEntity().m_19879_()).yaw();
            // Undoes the roll yaw, spins t*360 degrees, then reapplies the yaw, so the full turn
            // follows the roll direction. The 0.7 offsets move the pivot up to roughly mid-body.
            event.getPoseStack().m_252781_(Axis.f_252436_.m_252977_(-yaw));
            event.getPoseStack().m_252781_(Axis.f_252529_.m_252977_((float) (t * 360)));
            event.getPoseStack().m_252781_(Axis.f_252436_.m_252977_(yaw));
            event.getPoseStack().m_85837_(0, -0.7, 0);
        }
    }

    @SubscribeEvent
    public static void playerPost(RenderPlayerEvent.Post event) {
        if (progress(event.getEntity(), event.getPartialTick()) < 1) {
            event.getPoseStack().m_85849_();
        }
        // Drawn after the pop, so the canopy does not inherit the roll rotation.
        if (chute(event.getEntity())) {
            ExpansionRenderer.parachute(event);
        }
    }

    // In first person the player model is not drawn, so the canopy is rendered separately.
    @SubscribeEvent
    public static void canopy(RenderLevelStageEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES || mc.f_91074_ == null
                || !mc.f_91066_.m_92176_().m_90612_() || !chute(mc.f_91074_)) {
            return;
        }
        PoseStack pose = event.getPoseStack();
        // Poses in this stage are relative to the camera, so the player's interpolated position
        // minus the camera position places the canopy over the player.
        Vec3 position = mc.f_91074_.m_20318_(event.getPartialTick()).m_82546_(event.getCamera().m_90583_());
        pose.m_85836_();
        pose.m_85837_(position.f_82479_, position.f_82480_, position.f_82481_);
        ExpansionRenderer.canopy(pose, mc.m_91269_().m_110104_(), LevelRenderer.m_109541_(mc.f_91073_, mc.f_91074_.m_20183_()));
        pose.m_85849_();
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        ROLLS.clear();
        CHUTES.clear();
        PatchTextures.clear();
        RadarSweep.clear();
    }

    private ExpansionClient() {
    }
}
