/*
 * Defines the mod's network channel and its two packets. Input carries player actions to the
 * server, which dispatches them to ExpansionEvents or a ridden TurretEntity. Motion carries roll
 * and parachute state back to clients for ExpansionClient.motion. register assigns Input id 0 (to
 * server) and Motion id 1 (to client) and has to run before either is sent.
 */
package dev.gartenex.expansion;

import dev.gartenex.client.ExpansionClient;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ExpansionNetwork {
    /**
     * The protocol version is "1", and both the client and server checks accept only an exact
     * match.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("gartenex", "expansion"),
            () -> "1",
            version -> "1".equals(version),
            version -> "1".equals(version));

    /**
     * action selects the handler (0 roll, 1 turret fire, 2 refuel). slot and state are used only
     * by refuel, and x/z only by roll.
     */
    public record Input(int action, int slot, int state, float x, float z) {
        public void encode(FriendlyByteBuf buf) {
            // action is written as a single byte and read back unsigned, so only values 0 to 255
            // survive the round trip.
            buf.writeByte(action);
            buf.m_130130_(slot);
            buf.m_130130_(state);
            buf.writeFloat(x);
            buf.writeFloat(z);
        }

        public static Input decode(FriendlyByteBuf buf) {
            int action = buf.readUnsignedByte();
            int slot = buf.m_130242_();
            int state = buf.m_130242_();
            float x = buf.readFloat();
            float z = buf.readFloat();
            // Non-finite motion is rejected while decoding, so roll never receives NaN or
            // infinity.
            if (!Float.isFinite(x) || !Float.isFinite(z)) throw new IllegalArgumentException("Invalid motion");
            return new Input(action, slot, state, x, z);
        }

        public void handle(Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            // The work runs on the queued main-thread task. A null sender, one with m_6084_ false
            // or one with m_5833_ true is ignored, as is any action other than 0, 1 or 2.
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player == null || !player.m_6084_() || player.m_5833_()) return;
                if (action == 0) ExpansionEvents.roll(player, x, z);
                else if (action == 1 && player.m_20202_() instanceof TurretEntity turret) turret.fire(player);
                else if (action == 2) ExpansionEvents.refuel(player, slot, state);
            });
            context.setPacketHandled(true);
        }
    }

    public record Motion(int entity, int kind, long started, float yaw) {
        public void encode(FriendlyByteBuf buf) {
            buf.m_130130_(entity);
            buf.writeByte(kind);
            buf.writeLong(started);
            buf.writeFloat(yaw);
        }

        public static Motion decode(FriendlyByteBuf buf) {
            // Reads the fields back in the order encode writes them.
            return new Motion(buf.m_130242_(), buf.readUnsignedByte(), buf.readLong(), buf.readFloat());
        }

        public void handle(Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            // The client-only call is wrapped in DistExecutor, so it runs only on the client
            // distribution.
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                    () -> ExpansionClient.motion(this)));
            context.setPacketHandled(true);
        }
    }

    public static void register() {
        CHANNEL.registerMessage(0, Input.class, Input::encode, Input::decode, Input::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(1, Motion.class, Motion::encode, Motion::decode, Motion::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    private ExpansionNetwork() {}
}
