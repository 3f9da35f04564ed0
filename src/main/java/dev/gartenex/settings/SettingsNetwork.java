/*
 * Carries server-side world settings and the command help text to clients over one Forge channel.
 * Both messages are registered as play-to-client, so clients only receive them: Sync carries every
 * setting's effective value and Help carries preformatted text lines. Both sides cap the sizes on
 * the wire: keys at 128 characters, values at 64, help lines at 1024, with at most 256 settings
 * and 512 help lines. Decoding runs on the network thread. Handling queues its work onto the main
 * thread before it touches client state.
 */
package dev.gartenex.settings;

import dev.gartenex.client.SettingsClient;
import dev.gartenex.expansion.RadarSweep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class SettingsNetwork
{
    /**
     * The version supplier and both acceptance predicates use "1", so a peer reporting any other
     * channel version string fails the check.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("gartenex", "settings"), () -> "1",
        version -> "1".equals(version), version -> "1".equals(version));

    public static void register()
    {
        // The discriminators 0 and 1 must match on client and server, so the registration order
        // and ids cannot change independently on one side.
        CHANNEL.registerMessage(0, Sync.class, Sync::encode, Sync::decode, Sync::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(1, Help.class, Help::encode, Help::decode, Help::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    public static void send(ServerPlayer player)
    {
        // Each call sends the full snapshot rather than a diff, so the client can replace its
        // whole view from a single message.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
            new Sync(WorldSettings.get(player.server).snapshot()));
    }

    public static void broadcast(MinecraftServer server)
    {
        // Every online player gets a fresh snapshot; the RadarSweep.clear call that follows runs
        // once, after all sends.
        for (ServerPlayer p : server.getPlayerList().getPlayers()) send(p);
        RadarSweep.clear();
    }

    /** Sends the command help lines to a player. */
    public static void help(ServerPlayer player, List<String> lines)
    {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Help(lines));
    }

    private SettingsNetwork() {}

    public record Sync(Map<String, String> values)
    {
        void encode(FriendlyByteBuf buf)
        {
            buf.writeVarInt(values.size());
            values.forEach((key, value) -> {
                buf.writeUtf(key, 128);
                buf.writeUtf(value, 64);
            });
        }

        static Sync decode(FriendlyByteBuf buf)
        {
            int count = buf.readVarInt();
            // The count is checked before any allocation, so a negative or oversized value aborts
            // decoding instead of driving a huge loop.
            if (count < 0 || count > 256) throw new IllegalArgumentException("Invalid settings count");
            var values = new HashMap<String, String>();
            for (int i = 0; i < count; i++)
            {
                String key = buf.readUtf(128);
                String value = buf.readUtf(64);
                // Each entry is revalidated on the client; one that throws
                // IllegalArgumentException is dropped, and the rest of the message still applies.
                try { values.put(key, SettingDefinitions.get(key).validate(value)); }
                catch (IllegalArgumentException ignored) { /* Skip invalid entries. */ }
            }
            return new Sync(Map.copyOf(values));
        }

        void handle(Supplier<NetworkEvent.Context> ctx)
        {
            // The client settings are applied on the main thread, not on the network thread that
            // decoded the packet.
            ctx.get().enqueueWork(() -> Settings.acceptClient(values));
            ctx.get().setPacketHandled(true);
        }
    }

    public record Help(List<String> lines)
    {
        void encode(FriendlyByteBuf buf)
        {
            buf.writeVarInt(lines.size());
            for (String line : lines) buf.writeUtf(line, 1024);
        }

        static Help decode(FriendlyByteBuf buf)
        {
            int count = buf.readVarInt();
            if (count < 0 || count > 512) throw new IllegalArgumentException("Invalid help count");
            var lines = new ArrayList<String>();
            for (int i = 0; i < count; i++) lines.add(buf.readUtf(1024));
            return new Help(List.copyOf(lines));
        }

        // The help screen is shown only on the client side.
        void handle(Supplier<NetworkEvent.Context> ctx)
        {
            // The nested supplier keeps SettingsClient from being referenced unless the code is
            // running on the physical client.
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> SettingsClient.showHelp(lines)));
            ctx.get().setPacketHandled(true);
        }
    }
}
