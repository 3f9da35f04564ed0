/*
 * Defines a client-bound channel with one Rope message that tells clients to start or stop drawing
 * a player's grapple rope. rope() sends it to the player and everyone tracking them. The client
 * handler passes it to SupportClient on the main thread.
 */
package dev.gartenex.support;

import dev.gartenex.client.SupportClient;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class SupportNetwork {
    /**
     * Both sides must report protocol "1"; any other version string is refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("gartenex", "support"), () -> "1",
            version -> "1".equals(version), version -> "1".equals(version));

    public static void register() {
        CHANNEL.registerMessage(0, Rope.class, Rope::encode, Rope::decode, Rope::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    public static void rope(ServerPlayer player, Vec3 anchor, boolean active) {
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new Rope(player.m_19879_(), anchor, active));
    }

    public record Rope(int entity, Vec3 anchor, boolean active) {
        /**
         * Entity id goes as a VarInt, then three doubles and a boolean; decode reads them in the
         * same order, so the two must change together.
         */
        void encode(FriendlyByteBuf buffer) {
            buffer.m_130130_(entity);
            buffer.writeDouble(anchor.f_82479_);
            buffer.writeDouble(anchor.f_82480_);
            buffer.writeDouble(anchor.f_82481_);
            buffer.writeBoolean(active);
        }

        static Rope decode(FriendlyByteBuf buffer) {
            return new Rope(buffer.m_130242_(), new Vec3(buffer.readDouble(),
                    buffer.readDouble(), buffer.readDouble()), buffer.readBoolean());
        }

        void handle(Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context context = supplier.get();
            // The work is queued off the network thread, and DistExecutor runs the SupportClient
            // call only on a client.
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> SupportClient.rope(this)));
            context.setPacketHandled(true);
        }
    }
}
