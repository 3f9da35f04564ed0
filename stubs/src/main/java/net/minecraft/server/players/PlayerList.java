// Stand-in for Minecraft 1.20.1's PlayerList: only what the mod calls; not the real game.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public MinecraftServer getServer() { return server; }
    public List<ServerPlayer> getPlayers() { return players; }
    public List<ServerPlayer> m_11314_() { return getPlayers(); }
    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }
    public ServerPlayer m_11259_(UUID id) { return getPlayer(id); }

    /** Joins a player: listed here and added to its level. */
    public void placeNewPlayer(ServerPlayer player) {
        // The game's placeNewPlayer also takes the connection, sends login packets and announces
        // the join; here the player is only listed once and added to its level.
        if (!players.contains(player)) players.add(player);
        if (player.m_9236_() != null) player.m_9236_().addFreshEntity(player);
    }
    public void remove(ServerPlayer player) {
        players.remove(player);
        if (player.m_9236_() != null) player.m_9236_().removeEntity(player);
    }
}
