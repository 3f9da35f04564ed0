// Stand-in for Forge's NetworkEvent and its Context.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public ServerPlayer getSender() { return sender; }

        public void setPacketHandled(boolean handled) { packetHandled = handled; }

        /**
         * Forge runs the work inline when it is already on the receiving thread; here the
         * configured executor always decides.
         */
        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            Executor executor = direction.toClient() ? InProcessNetwork.clientExecutor : InProcessNetwork.serverExecutor;
            return CompletableFuture.runAsync(runnable, executor);
        }
    }
}
