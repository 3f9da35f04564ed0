/*
 * Carries field gear traffic over one Forge channel in both directions. The client sends a
 * one-byte Action, which the server passes to FieldActions.input. The server pushes an Echo list
 * of Contact positions to a single player through echo, and the client hands it to
 * FieldClient.echo. register must run before either side sends, since it binds ids 0 and 1 to
 * their codecs and allowed directions. Each handler queues its work and marks the packet handled
 * at once.
 */
package dev.gartenex.fieldgear;

import dev.gartenex.client.FieldClient;

import java.util.ArrayList;
import java.util.List;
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

/** Field gear input from the client and echolocator contacts to it. */
public final class FieldNetwork {
    /**
     * Both sides advertise version "1" and accept only a peer reporting exactly "1", so changing
     * the string on one side alone makes the connection refuse this channel.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("gartenex", "field"),
            () -> "1",
            "1"::equals,
            "1"::equals);

    public static void register() {
        // Ids 0 and 1 must be registered with the same classes and directions on both sides,
        // because the id on the wire selects the decoder.
        CHANNEL.registerMessage(0, Action.class, Action::encode, Action::decode, Action::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(1, Echo.class, Echo::encode, Echo::decode, Echo::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    public static void echo(ServerPlayer player, boolean start, List<Contact> contacts) {
        // Goes to this one player only, as an Echo built from the caller's list.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Echo(start, contacts));
    }

    /**
     * FieldActions.input runs on the server thread, and a packet with no sender is dropped.
     */
    public record Action(int action) {
        public void encode(FriendlyByteBuf buf) {
            // Only the low eight bits are written, and decode reads them unsigned, so actions 0 to
            // 255 round-trip; for example, 256 arrives as 0.
            buf.writeByte(action);
        }

        public static Action decode(FriendlyByteBuf buf) {
            return new Action(buf.readUnsignedByte());
        }

        public void handle(Supplier<NetworkEvent.Context> source) {
            NetworkEvent.Context ctx = source.get();
            ctx.enqueueWork(() -> {
                if (ctx.getSender() != null) FieldActions.input(ctx.getSender(), action);
            });
            ctx.setPacketHandled(true);
        }
    }

    /**
     * Each contact travels as 29 bytes: three doubles, one float and one boolean.
     */
    public record Contact(double x, double y, double z, float yaw, boolean crouching) {}

    public record Echo(boolean start, List<Contact> contacts) {
        public void encode(FriendlyByteBuf buf) {
            buf.writeBoolean(start);
            // The count is written before the contacts, and decode must read every field in
            // exactly this order or all later values shift.
            buf.m_130130_(contacts.size());
            for (Contact c : contacts) {
                buf.writeDouble(c.x());
                buf.writeDouble(c.y());
                buf.writeDouble(c.z());
                buf.writeFloat(c.yaw());
                buf.writeBoolean(c.crouching());
            }
        }

        public static Echo decode(FriendlyByteBuf buf) {
            boolean start = buf.readBoolean();
            int count = buf.m_130242_();
            List<Contact> contacts = new ArrayList<>(count);
            for (int i = 0; i < count; i++)
                contacts.add(new Contact(buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readFloat(), buf.readBoolean()));
            return new Echo(start, contacts);
        }

        public void handle(Supplier<NetworkEvent.Context> source) {
            NetworkEvent.Context ctx = source.get();
            // DistExecutor restricts the call to the client distribution, so FieldClient is only
            // reached there.
            ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> FieldClient.echo(this)));
            ctx.setPacketHandled(true);
        }
    }

    private FieldNetwork() {}
}
