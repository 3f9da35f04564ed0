/*
 * Defines one client-to-server message that names a bomb entity and says whether the use input is
 * still held. The server resolves the id and passes the flag to TimedBomb.use. Both sides must
 * report protocol version "1" to connect.
 */
package dev.gartenex.bomb;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class BombNetwork {
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("gartenex", "bomb"),
            () -> "1", version -> "1".equals(version), version -> "1".equals(version));

    public record Use(int entity, boolean held) {
        /**
         * encode and decode must write and read the int and the boolean in the same order.
         */
        public void encode(FriendlyByteBuf b) { b.m_130130_(entity); b.writeBoolean(held); }
        public static Use decode(FriendlyByteBuf b) { return new Use(b.m_130242_(), b.readBoolean()); }
        public void handle(Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            // The lookup and use run as queued work, not on the receiving thread. An absent
            // sender, or an id that does not resolve to a TimedBomb, is dropped without effect.
            context.enqueueWork(() -> {
                ServerPlayer p = context.getSender();
                if (p != null && p.m_9236_().m_6815_(entity) instanceof TimedBomb bomb) bomb.use(p, held);
            });
            context.setPacketHandled(true);
        }
    }

    public static void register() {
        CHANNEL.registerMessage(0, Use.class, Use::encode, Use::decode, Use::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }

    private BombNetwork() { }
}
