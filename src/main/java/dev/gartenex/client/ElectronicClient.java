/*
 * Client-side handling for the electronics gear: it keeps highlighted contacts with an expiry
 * measured on its own tick counter, sends a Toggle packet for the worn goggles, and draws a HUD
 * overlay. The tick handler advances that counter, drops expired contacts and clears the held-key
 * latch that use() sets. hud() reads the goggles, the contact map and the held item each frame.
 * register() must be given the mod bus, which receives the Setup listeners for the menu screen and
 * overlay; the class's own static handlers go on the Forge bus. Logging out resets all of this
 * shared state.
 */
package dev.gartenex.client;

import dev.gartenex.electronics.ElectronicContent;
import dev.gartenex.electronics.ElectronicNetwork;
import dev.gartenex.electronics.FuelCanisterItem;
import dev.gartenex.electronics.NightVisionItem;
import dev.gartenex.fieldgear.FieldNetwork;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LightLayer;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class ElectronicClient {
    /**
     * Keyed by target UUID, so a new signal for the same target replaces the old entry and its
     * expiry.
     */
    private static final Map<UUID, Contact> contacts = new HashMap<>();
    /**
     * Client tick counter, advanced once per tick and reset to 0 on logout; contact expiries and
     * the toggle throttle are measured against it.
     */
    private static int ticks;
    /**
     * Starts at -20 so the first toggle passes the 5-tick gap: 0 - (-20) = 20, which is at least
     * 5.
     */
    private static int lastToggle = -20;
    /**
     * Latch set while the use input keeps firing, so holding it down sends only one Toggle.
     */
    private static boolean toggleHeld;
    /** Number of HUD overlay frames drawn. */
    public static int hudFrames;

    /** Number of highlighted contacts currently tracked. */
    public static int contactsCount() {
        return contacts.size();
    }

    /**
     * until is an absolute tick on the counter above, not a remaining duration.
     */
    private record Contact(ElectronicNetwork.Highlight signal, int until) {
    }

    public static void register(IEventBus bus) {
        MinecraftForge.EVENT_BUS.register(ElectronicClient.class);
        bus.addListener(Setup::setup);
        bus.addListener(Setup::overlays);
    }

    /**
     * The expiry is the current tick plus the signal's duration; with ticks 100 and signal.ticks
     * 40, until is 140 and the entry is removed on the tick the counter reaches 140. A signal with
     * zero or negative ticks is ignored and leaves any existing entry untouched.
     */
    public static void highlight(ElectronicNetwork.Highlight signal) {
        if (signal.ticks() > 0) {
            contacts.put(signal.target(), new Contact(signal, ticks + signal.ticks()));
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so the counter advances once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        ticks++;
        contacts.values().removeIf(c -> c.until <= ticks);
        // Once the key mapping tested here is no longer down, the latch clears so the next press
        // can toggle again.
        if (!Minecraft.m_91087_().f_91066_.f_92095_.m_90857_()) {
            toggleHeld = false;
        }
    }

    /** Sneaking bare-handed right-click toggles the worn night-vision goggles. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void use(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.m_91087_();
        // Leaves the input alone when it is not a use action, a screen is open, there is no
        // player, or a drone is being controlled.
        if (!event.isUseItem() || mc.f_91080_ != null || mc.f_91074_ == null || DroneClient.active()) {
            return;
        }
        if (!mc.f_91074_.m_6144_() || !mc.f_91074_.m_21205_().m_41619_()
                || !mc.f_91074_.m_21206_().m_41619_()
                || !(mc.f_91074_.m_6844_(EquipmentSlot.HEAD).m_41720_() instanceof NightVisionItem)) {
            return;
        }
        // The input is cancelled and the swing suppressed even when throttled, so a held key never
        // falls through to a normal use.
        event.setCanceled(true);
        event.setSwingHand(false);
        // A Toggle is sent only on a fresh press and at least 5 ticks after the last one: with
        // lastToggle 30, tick 33 is blocked and tick 35 sends. The client only sends the request;
        // the goggles' state is not changed here.
        if (!toggleHeld && ticks - lastToggle >= 5) {
            ElectronicNetwork.CHANNEL.sendToServer(new ElectronicNetwork.Toggle());
            lastToggle = ticks;
        }
        toggleHeld = true;
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clearing contacts matters because ticks restarts at 0, so expiries left over from the
        // old session would otherwise last far longer.
        contacts.clear();
        lastToggle = -20;
        ticks = 0;
        toggleHeld = false;
    }

    /**
     * hudFrames counts every call, including ones that return early because no player or level is
     * loaded.
     */
    public static void hud(GuiGraphics g, int width, int height) {
        hudFrames++;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            return;
        }
        ItemStack goggles = mc.f_91074_.m_6844_(EquipmentSlot.HEAD);
        if (NightVisionItem.enabled(goggles) && !DroneClient.active()) {
            // Green tint, scanlines and a frame around the screen.
            g.m_280509_(0, 0, width, height, 0x1D249341);
            // A one-pixel line every fourth row.
            for (int y = 0; y < height; y += 4) {
                g.m_280509_(0, y, width, y + 1, 0x0B001006);
            }
            int frame = 0xB510271B;
            int thickness = 7;
            g.m_280509_(0, 0, width, thickness, frame);
            g.m_280509_(0, height - thickness, width, height, frame);
            g.m_280509_(0, 0, thickness, height, frame);
            g.m_280509_(width - thickness, 0, width, height, frame);
            // Charge readout, charge bar and rough time remaining.
            int x = 16;
            int y = 16;
            int charge = NightVisionItem.charge(goggles);
            g.m_280509_(x - 5, y - 5, x + 116, y + 34, 0xBB0B1B12);
            g.m_280430_(mc.f_91062_, Component.m_237110_("hud.gartenex.nvg", charge), x, y, 0xFFB2EFBA);
            g.m_280509_(x, y + 13, x + 108, y + 17, 0xFF243F2B);
            // The bar is 108 pixels wide and full at a charge of 2500; a charge of 1250 fills 54
            // pixels.
            g.m_280509_(x, y + 13, x + charge * 108 / 2500, y + 17, 0xFFA2DFAC);
            // Charge divided by the per-second draw gives whole seconds, which are split into
            // minutes and seconds; 150 seconds shows as 2 and 30.
            g.m_280430_(mc.f_91062_, Component.m_237110_("hud.gartenex.nvg_time",
                    charge / NightVisionItem.DRAW_PER_SECOND / 60, charge / NightVisionItem.DRAW_PER_SECOND % 60), x, y + 22, 0xFF8FCFA1);
            // Warn when the goggles are worn under open daytime sky.
            if (mc.f_91073_.m_6042_().f_223549_() && Math.cos(mc.f_91073_.m_46490_(1.0F)) > 0
                    && mc.f_91073_.m_45517_(LightLayer.SKY, mc.f_91074_.m_20183_()) >= 14) {
                g.m_280509_(0, 0, width, height, 0x35E4F8C4);
                g.m_280653_(mc.f_91062_, Component.m_237115_("hud.gartenex.nvg_day"),
                        width / 2, 25, 0xFFFFEBBC);
            }
        }
        // Highlighted contacts, at the live player position when that player is loaded.
        if (!contacts.isEmpty()) {
            g.m_280262_();
            for (Contact contact : contacts.values()) {
                ElectronicNetwork.Highlight signal = contact.signal;
                // A loaded player is drawn at its live position and pose; otherwise the position
                // and pose carried by the signal are used.
                Player target = mc.f_91073_.m_46003_(signal.target());
                FieldNetwork.Contact pose = target == null ? new FieldNetwork.Contact(
                        signal.x(), signal.y(), signal.z(), signal.yaw(), signal.crouching())
                        : new FieldNetwork.Contact(target.m_20185_(), target.m_20186_(), target.m_20189_(),
                        target.m_146908_(), target.m_6047_());
                FieldClient.drawSensor(pose, width, height);
            }
        }
        // Fuel readout while holding a saw.
        ItemStack held = mc.f_91074_.m_21205_();
        // The 80-pixel bar scales fuel against FULL_TICKS, so half of FULL_TICKS fills 40 pixels.
        if (FuelCanisterItem.saw(held)) {
            g.m_280430_(mc.f_91062_, Component.m_237110_("hud.gartenex.saw_fuel",
                    FuelCanisterItem.litres(held)), 12, height - 64, 0xFFE6C185);
            g.m_280509_(12, height - 52, 92, height - 49, 0xFF302C23);
            g.m_280509_(12, height - 52, 12 + FuelCanisterItem.fuel(held) * 80
                    / FuelCanisterItem.FULL_TICKS, height - 49, 0xFFDEB565);
        }
    }

    /** Mod-bus listeners: menu screen and HUD overlay. */
    public static final class Setup {
        @SubscribeEvent
        public static void setup(FMLClientSetupEvent event) {
            // enqueueWork defers the screen binding to the main thread instead of running it
            // during parallel setup.
            event.enqueueWork(() -> MenuScreens.m_96206_(ElectronicContent.MENU.get(), ElectronicScreen::new));
        }

        @SubscribeEvent
        public static void overlays(RegisterGuiOverlaysEvent event) {
            // The layer is named electronics and ignores the partial tick.
            OverlayRegistration.aboveAll(event, "electronics",
                    (gui, graphics, partialTick, width, height) -> hud(graphics, width, height));
        }
    }

    /**
     * Holds only static state and handlers, so it is never instantiated.
     */
    private ElectronicClient() {}
}
