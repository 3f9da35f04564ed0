// Stand-in for Minecraft 1.20.1's ServerGamePacketListenerImpl: only what the mod calls; not the real game.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer f_9743_;
    private final List<Packet<?>> sent = new ArrayList<>();
    private final List<Object> messages = new ArrayList<>();
    private Consumer<Packet<?>> receiver;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.f_9743_ = player; }

    public void m_9829_(Packet<?> packet) {
        sent.add(packet);
        if (receiver != null) receiver.accept(packet);
    }

    /** A mod channel message sent to this player (Forge carries it in a custom payload packet). */
    public void sendMessage(Object message) { messages.add(message); }
    public List<Object> sentMessages() { return Collections.unmodifiableList(messages); }
}
