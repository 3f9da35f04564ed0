package dev.gartenex.port.net;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Packet targets for {@link SimpleChannel#send}: a single player, or everyone tracking an entity
 * plus the entity itself.
 */
public final class PacketDistributor {

    /**
     * SimpleChannel.send switches on these kind numbers: 0 sends to one player, any other kind to
     * the tracking set.
     */
    public static final Distributor<ServerPlayer> PLAYER = new Distributor<>(0);
    public static final Distributor<Entity> TRACKING_ENTITY_AND_SELF = new Distributor<>(1);

    public record Target(int kind, Object value) {}

    public static final class Distributor<T> {
        private final int kind;

        private Distributor(int kind) {
            this.kind = kind;
        }

        public Target with(Supplier<? extends T> value) {
            // The supplier is resolved immediately when the target is built, not at send time.
            return new Target(kind, value.get());
        }
    }
}
