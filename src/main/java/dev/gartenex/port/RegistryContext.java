package dev.gartenex.port;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Registry lookup for call sites without item or level access. Resolves the current server when one
 * runs, the client connection registry on the client, and a built-in fallback otherwise.
 */
public final class RegistryContext {

    public static HolderLookup.Provider get() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // A running server takes precedence over the client connection.
        if (server != null) {
            return server.registryAccess();
        }
        // Only evaluated on the physical client; null there when no connection exists.
        RegistryAccess.Frozen client = DistExecutor.unsafeCallWhenOn(Dist.CLIENT, () -> () -> {
            ClientPacketListener connection = Minecraft.getInstance().getConnection();
            return connection == null ? null : connection.registryAccess();
        });
        // With neither a server nor a connection, only the built-in registries are available,
        // without datapack-loaded entries.
        return client != null ? client : RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
    }

    private RegistryContext() {}
}
