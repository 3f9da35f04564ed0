// Stand-in for Minecraft 1.20.1's ClientPacketListener: only what the mod calls; not the real game.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;

public class ClientPacketListener {
    /** Packets sent to the server, in order. */
    public final List<Packet<?>> sent = new ArrayList<>();
    /** Where sent packets go (the in-process server side); records only by default. */
}
