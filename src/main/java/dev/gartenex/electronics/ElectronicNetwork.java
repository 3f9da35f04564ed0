/*
 * Defines a channel whose version "1" must match on both sides, and two messages. Toggle (id 0)
 * goes client to server with no payload and flips the sender's goggles. Highlight (id 1) goes
 * server to client carrying a target UUID, a position, a yaw, a crouch flag and a tick count for
 * ElectronicClient. register() has to run before either message is sent, and highlight() sends to
 * a single player.
 */
package dev.gartenex.electronics;

import dev.gartenex.client.ElectronicClient;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ElectronicNetwork {
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("gartenex", "electronics"), () -> "1", "1"::equals, "1"::equals);

    public static void register() {
        // Each message is limited to one direction, so a Toggle arriving at a client, or a
        // Highlight at the server, is not accepted.
        CHANNEL.registerMessage(0, Toggle.class, Toggle::encode, Toggle::decode, Toggle::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(1, Highlight.class, Highlight::encode, Highlight::decode, Highlight::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    public static void highlight(ServerPlayer player, Highlight highlight) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), highlight);
    }

    public record Toggle() {
        public void encode(FriendlyByteBuf buf) {}
        public static Toggle decode(FriendlyByteBuf buf) { return new Toggle(); }
        public void handle(Supplier<NetworkEvent.Context> context) {
            NetworkEvent.Context c = context.get();
            // Work runs on the main thread. The sender check skips the toggle when the context has
            // no sending player.
            c.enqueueWork(() -> { if (c.getSender() != null) NightVisionItem.toggle(c.getSender()); });
            c.setPacketHandled(true);
        }
    }

    public record Highlight(UUID target, double x, double y, double z, float yaw, boolean crouching, int ticks) {
        public void encode(FriendlyByteBuf b) {
            b.m_130077_(target); b.writeDouble(x); b.writeDouble(y); b.writeDouble(z);
            // Ticks are written as a single byte, so only the low 8 bits survive, and decode reads
            // that byte unsigned and caps it at 20. For example, 15 stays 15, 300 becomes 44 and
            // then 20, and 256 becomes 0. The field order here must match decode.
            b.writeFloat(yaw); b.writeBoolean(crouching); b.writeByte(ticks);
        }
        public static Highlight decode(FriendlyByteBuf b) {
            return new Highlight(b.m_130259_(), b.readDouble(), b.readDouble(), b.readDouble(),
                b.readFloat(), b.readBoolean(), Math.min(20, b.readUnsignedByte()));
        }
        public void handle(Supplier<NetworkEvent.Context> context) {
            NetworkEvent.Context c = context.get();
            // The nested supplier keeps ElectronicClient from loading on a dedicated server.
            c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ElectronicClient.highlight(this)));
            c.setPacketHandled(true);
        }
    }

    private ElectronicNetwork() {}
}
