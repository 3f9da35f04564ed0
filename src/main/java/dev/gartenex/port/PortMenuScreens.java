package dev.gartenex.port;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

/**
 * Menu screen registration shim: once the registration event has fired, screen factories register
 * immediately; before that they are held and fed to {@code RegisterMenuScreensEvent#register} when the
 * event arrives.
 */
public final class PortMenuScreens {

    /**
     * Null until the event fires; after that, register() goes straight to the stored event.
     */
    private static RegisterMenuScreensEvent registration;
    private static final List<Consumer<RegisterMenuScreensEvent>> pending = new ArrayList<>();

    /**
     * Hooks menu screen registration onto the mod bus and registers the client item extensions of every
     * item implementing {@link ClientInitializable}.
     */
    public static void initialize(IEventBus bus) {
        // Queued factories are replayed in the order they were added, then cleared so none
        // registers twice.
        bus.addListener((RegisterMenuScreensEvent event) -> {
            registration = event;
            pending.forEach(action -> action.accept(event));
            pending.clear();
        });
        bus.addListener((RegisterClientExtensionsEvent event) -> {
            // Every registered item is scanned, so any item implementing ClientInitializable is
            // picked up regardless of which mod registered it.
            for (Item item : BuiltInRegistries.ITEM) {
                if (item instanceof ClientInitializable client) {
                    client.registerClientExtension(extensions -> event.registerItem(extensions, item));
                }
            }
        });
    }

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(
            MenuType<? extends M> type, MenuScreens.ScreenConstructor<M, U> constructor) {
        // Before the event, the registration is queued as a closure over type and constructor.
        if (registration != null) {
            registration.register(type, constructor);
        } else {
            pending.add(event -> event.register(type, constructor));
        }
    }
}
