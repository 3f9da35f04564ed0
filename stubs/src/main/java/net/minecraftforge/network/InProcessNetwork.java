// Stand-in wiring for Forge networking in one JVM: the launcher tells it who the local client is.
package net.minecraftforge.network;

import java.util.concurrent.Executor;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class InProcessNetwork {
    /** True for the server player whose connection is the local client. */
    public static volatile Predicate<ServerPlayer> isLocalClient = player -> false;
    /** The server player that speaks for the local client (sender of sendToServer), or null. */
    public static volatile Supplier<ServerPlayer> localServerPlayer = () -> null;
    public static volatile Executor clientExecutor = Runnable::run;
    public static volatile Executor serverExecutor = Runnable::run;
    /** Called after the server opened a menu for a player; the launcher opens the client screen. */
    public static volatile ScreenOpener screenOpener = (player, menu, title, extraData) -> {};

    private InProcessNetwork() {}

    public interface ScreenOpener {
        void open(ServerPlayer player, AbstractContainerMenu menu, Component title, FriendlyByteBuf extraData);
    }
}
