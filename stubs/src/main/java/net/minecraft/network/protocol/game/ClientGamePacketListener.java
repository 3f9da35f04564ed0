// Stand-in for Minecraft 1.20.1's ClientGamePacketListener: only what the mod calls; not the real game.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
}
