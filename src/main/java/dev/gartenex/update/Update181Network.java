/*
 * Sets up a Forge network channel with two messages. Input goes from client to server and makes
 * the server either reload the sender's held item or open the bandolier menu. Shot goes from
 * server to client and is handed to ShotgunClient on the client only. Each message writes and
 * reads its fields in the same order.
 */
package dev.gartenex.update;

import dev.gartenex.client.ShotgunClient;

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

public final class Update181Network {
    /**
     * Both sides send version "1" and accept only "1", so a peer on any other version is refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("gartenex", "update181"), () -> "1", "1"::equals, "1"::equals);
    /**
     * The work runs later on the main thread, and nothing happens if the sender is null or fails
     * the m_6084_ or m_5833_ checks.
     */
    public record Input(boolean reload) { void encode(FriendlyByteBuf b) { b.writeBoolean(reload); } static Input decode(FriendlyByteBuf b) { return new Input(b.readBoolean()); } void handle(Supplier<NetworkEvent.Context> context) { var c = context.get(); c.enqueueWork(() -> { ServerPlayer p = c.getSender(); if (p == null || !p.m_6084_() || p.m_5833_()) return; if (reload) ShotgunItem.reload(p, p.m_21205_()); else BandolierMenu.open(p, 38); }); c.setPacketHandled(true); } }
    /**
     * DistExecutor keeps the client-only ShotgunClient call from running on a dedicated server.
     */
    public record Shot(int entity, boolean mainHand) { void encode(FriendlyByteBuf b) { b.m_130130_(entity); b.writeBoolean(mainHand); } static Shot decode(FriendlyByteBuf b) { return new Shot(b.m_130242_(), b.readBoolean()); } void handle(Supplier<NetworkEvent.Context> context) { var c = context.get(); c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ShotgunClient.shot(this))); c.setPacketHandled(true); } }
    /**
     * Ids 0 and 1 must match on both sides, and the stated direction limits where each message is
     * accepted.
     */
    static void register() { CHANNEL.registerMessage(0, Input.class, Input::encode, Input::decode, Input::handle, java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER)); CHANNEL.registerMessage(1, Shot.class, Shot::encode, Shot::decode, Shot::handle, java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT)); }
    private Update181Network() {}
}
