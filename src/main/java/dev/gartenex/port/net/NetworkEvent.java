package dev.gartenex.port.net;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

/** Packet context handed to handlers: a work deferral plus the sender, backed by the payload
 * context in {@link SimpleChannel}.
 */
public final class NetworkEvent {

    public static final class Context {
        /**
         * Backed by the payload context's enqueueWork, so queued work runs on the main thread.
         */
        private final Consumer<Runnable> executor;
        private final Supplier<ServerPlayer> sender;

        public Context(Consumer<Runnable> executor, Supplier<ServerPlayer> sender) {
            this.executor = executor;
            this.sender = sender;
        }

        /** The sending server player, or {@code null} when the packet was received on the client. */
        public ServerPlayer getSender() {
            // Evaluated on every call rather than captured at construction.
            return sender.get();
        }

        public void enqueueWork(Runnable work) {
            executor.accept(work);
        }

        /**
         * Ignored; nothing reads a handled flag here.
         */
        public void setPacketHandled(boolean handled) { /* no-op */ }
    }
}
