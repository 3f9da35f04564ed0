/*
 * Sets up a Forge SimpleChannel that carries two messages. Control goes from client to server with
 * an action code and five floats, and the server hands it to DroneSessions.input for the sending
 * player. View goes from the server to one player, and on the client it passes a drone entity id
 * to DroneClient.view.
 */
package dev.gartenex.recon;

import dev.gartenex.client.DroneClient;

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
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ReconNetwork {
    /**
     * Both sides report protocol "1" and accept a peer only when its string equals "1", so a
     * change to the message layout or ids needs all three strings changed together.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
	        new ResourceLocation("gartenex", "recon"),
	        () -> "1",
	        "1"::equals,
	        "1"::equals);
    public static void register() {
        // Ids 0 and 1 are the discriminators that tell the two messages apart on the wire, and
        // each message is limited to a single direction.
        CHANNEL.registerMessage(0, Control.class, Control::encode, Control::decode, Control::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(1, View.class, View::encode, View::decode, View::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }
    /**
     * Sends only to the given player; drone is an entity id, read back as View.id on the client.
     */
    public static void view(ServerPlayer player, int drone) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new View(drone));
    }
    public record Control(int action, float forward, float sideways, float vertical, float yaw, float pitch) {
        public void encode(FriendlyByteBuf buf) {
            // action is written as a single byte, so only its low 8 bits survive, and decode reads
            // it back unsigned: an action of 300 arrives as 44 and -1 arrives as 255.
            buf.writeByte(action);
            buf.writeFloat(forward);
            buf.writeFloat(sideways);
            buf.writeFloat(vertical);
            buf.writeFloat(yaw);
            buf.writeFloat(pitch);
        }
        /**
         * Reads must follow the order encode wrote them: one byte, then five floats, 21 bytes in
         * all.
         */
        public static Control decode(FriendlyByteBuf buf) {
            return new Control(
                    buf.readUnsignedByte(),
                    buf.readFloat(),
                    buf.readFloat(),
                    buf.readFloat(),
                    buf.readFloat(),
                    buf.readFloat());
        }

        public void handle(Supplier<NetworkEvent.Context> source) {
            NetworkEvent.Context ctx = source.get();
            // Handling happens on the network thread, so the work is queued for the main thread; a
            // null sender makes the queued work do nothing.
            ctx.enqueueWork(() -> {
                if (ctx.getSender() != null) DroneSessions.input(ctx.getSender(), this);
            });
            ctx.setPacketHandled(true);
        }
    }
    public record View(int id) {
        public void encode(FriendlyByteBuf buf) {
            buf.writeInt(id);
        }

        public static View decode(FriendlyByteBuf buf) {
            return new View(buf.readInt());
        }

        public void handle(Supplier<NetworkEvent.Context> source) {
            NetworkEvent.Context ctx = source.get();
            // The double supplier keeps the DroneClient reference out of reach unless running on
            // the client dist; on a dedicated server the queued work does nothing.
            ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> DroneClient.view(id)));
            ctx.setPacketHandled(true);
        }
    }

	private ReconNetwork() {}
}
