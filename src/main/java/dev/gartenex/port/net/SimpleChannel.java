/*
 * Each message class maps to an Entry holding its payload type, encode and decode functions,
 * handler and direction. Sending wraps the message in an Envelope found by its runtime class, and
 * the entry's stream codec writes and reads only the message itself. Channels join a static list
 * when built, and the register listener walks that list when the payload event fires, so channels
 * and their messages must exist before then. On receipt, the handler gets a context that defers
 * work and reports the server-side sender.
 */
package dev.gartenex.port.net;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Packet channel on top of NeoForge's payload machinery: packets register with a numeric id, encoder,
 * decoder and handler, and {@link #register} wires every channel into the payload registrar on the
 * mod bus.
 */
public final class SimpleChannel {

    /**
     * Every constructed channel appends itself here; the payload listener reads this list.
     */
    private static final List<SimpleChannel> CHANNELS = new ArrayList<>();

    private final ResourceLocation id;
    private final String version;
    /**
     * Keyed by exact runtime class, so registering a class twice replaces its entry and a subclass
     * instance finds no entry when sent.
     */
    private final Map<Class<?>, Entry<?>> entries = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation id, int protocolVersion) {
        this.id = id;
        // Kept as a string because the payload registrar takes its version as text.
        this.version = Integer.toString(protocolVersion);
        CHANNELS.add(this);
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                                    Optional<NetworkDirection> direction) {
        // Example: channel mymod:main with index 3 yields packet id mymod:main/3, so each index
        // must differ within a channel.
        ResourceLocation packetId = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), id.getPath() + "/" + index);
        // An empty direction throws here, at registration time, not when sending.
        entries.put(type, new Entry<>(packetId, encoder,
                decoder, handler, direction.orElseThrow()));
    }

    /** Mod-bus hook wiring every registered channel into the payload registrar. */
    public static void register(IEventBus bus) {
        bus.addListener((RegisterPayloadHandlersEvent event) -> {
            for (SimpleChannel channel : CHANNELS) {
                for (Entry<?> entry : channel.entries.values()) {
                    // All entries of one channel share its version string.
                    entry.register(event, channel.version);
                }
            }
        });
    }

    private Envelope packet(Object message) {
        @SuppressWarnings("unchecked")
        Entry<Object> entry = (Entry<Object>) entries.get(message.getClass());
        // Fails before anything is written to the network.
        if (entry == null) {
            throw new IllegalArgumentException("Unregistered packet " + message.getClass());
        }
        return new Envelope(entry, message);
    }

    public void send(PacketDistributor.Target target, Object message) {
        Envelope payload = packet(message);
        // Kind 0 is the single-player target; any other kind is treated as entity tracking, and
        // the value must match that kind for the cast to succeed.
        if (target.kind() == 0) {
            net.neoforged.neoforge.network.PacketDistributor.sendToPlayer((ServerPlayer) target.value(), payload);
        } else {
            net.neoforged.neoforge.network.PacketDistributor.sendToPlayersTrackingEntityAndSelf((Entity) target.value(), payload);
        }
    }

    public void sendToServer(Object message) {
        net.neoforged.neoforge.network.PacketDistributor.sendToServer(packet(message));
    }

    private static final class Entry<M> {
        final CustomPacketPayload.Type<Envelope> type;
        final BiConsumer<M, FriendlyByteBuf> encode;
        final Function<FriendlyByteBuf, M> decode;
        final BiConsumer<M, Supplier<NetworkEvent.Context>> handle;
        final NetworkDirection direction;

        Entry(ResourceLocation id, BiConsumer<M, FriendlyByteBuf> encode, Function<FriendlyByteBuf, M> decode,
              BiConsumer<M, Supplier<NetworkEvent.Context>> handle, NetworkDirection direction) {
            // One payload type per message, named by the channel-and-index id.
            this.type = new CustomPacketPayload.Type<>(id);
            this.encode = encode;
            this.decode = decode;
            this.handle = handle;
            this.direction = direction;
        }

        void register(RegisterPayloadHandlersEvent event, String version) {
            StreamCodec<RegistryFriendlyByteBuf, Envelope> codec = new StreamCodec<>() {
                @Override
                public Envelope decode(RegistryFriendlyByteBuf buf) {
                    // The decoded message is rewrapped with this same entry, so the envelope
                    // reports the type it arrived under.
                    return new Envelope(Entry.this, Entry.this.decode.apply(buf));
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, Envelope payload) {
                    // The cast relies on the envelope having been built for this entry's message
                    // class.
                    Entry.this.encode.accept((M) payload.value(), buf);
                }
            };
            PayloadRegistrar registrar = event.registrar(version);
            // Any direction other than PLAY_TO_SERVER registers as client-bound.
            if (direction == NetworkDirection.PLAY_TO_SERVER) {
                registrar.playToServer(type, codec, this::receive);
            } else {
                registrar.playToClient(type, codec, this::receive);
            }
        }

        void receive(Envelope payload, IPayloadContext context) {
            // Each get of the supplier builds a fresh context; the sender is resolved only when
            // asked, and is null on the client because the client player is not a ServerPlayer.
            handle.accept((M) payload.value(), () -> new NetworkEvent.Context(context::enqueueWork, () -> {
                Player player = context.player();
                return player instanceof ServerPlayer serverPlayer ? serverPlayer : null;
            }));
        }
    }

    /**
     * Pairs a message with its entry so type() hands NeoForge the id that selects the matching
     * codec and handler.
     */
    private record Envelope(Entry<?> entry, Object value) implements CustomPacketPayload {
        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return entry.type;
        }
    }
}
