// Stand-in for Minecraft 1.20.1's PacketListener: only what the mod calls; not the real game.
package net.minecraft.network;

public interface PacketListener {
}
