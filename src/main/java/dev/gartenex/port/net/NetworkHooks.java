package dev.gartenex.port.net;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;

/** Opens a menu for a player, sending the block position along to the client. */
public final class NetworkHooks {

    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        // The client-side menu factory must read back exactly this one block position from the
        // extra data.
        player.openMenu(provider, buffer -> buffer.writeBlockPos(pos));
    }
}
