// Stand-in for Forge's NetworkHooks: opens menus on the server and hands the client side to the launcher hook.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class NetworkHooks {
    private static int containerCounter;

    private NetworkHooks() {}

    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return new PlayMessages.SpawnEntity(entity);
    }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, BlockPos pos) {
        openScreen(player, containerSupplier, buf -> buf.writeLong(pos.m_121878_()));
    }

    /**
     * Unlike Forge, all players share one window-id counter, the previous menu is not closed, and
     * neither initMenu nor the open event runs.
     */
    public static synchronized void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        containerCounter = containerCounter % 100 + 1;
        int windowId = containerCounter;
        FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(extraData);
        AbstractContainerMenu menu = containerSupplier.m_7208_(windowId, player.m_150109_(), player);
        if (menu == null) return;
        player.f_36096_ = menu;
        InProcessNetwork.screenOpener.open(player, menu, containerSupplier.m_5446_(), extraData);
    }
}
