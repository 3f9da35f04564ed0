package dev.gartenex.port;

import java.util.function.Consumer;

import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/**
 * Client item extension hook. Items opt in by implementing this and the port registers them
 * automatically on the mod bus.
 */
public interface ClientInitializable {

    /**
     * Called from the client-extension registration event; each extensions object passed in is
     * registered for this item.
     */
    void registerClientExtension(Consumer<IClientItemExtensions> consumer);
}
