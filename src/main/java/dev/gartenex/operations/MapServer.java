/*
 * Keeps the server-side sessions of shared tactical map views and relays drawing between team
 * members. open() builds a View with a random token, checks authorization and the map data, stores
 * the view per player, and sends an opening snapshot. draw() accepts strokes only for the current
 * token, at most once per tick. It applies them to SharedMapData and sends fresh snapshots to the
 * team's open views and to the team's players for board display. A player tick revalidates each
 * open view every second, and the static maps are cleared on logout and server stop.
 */
package dev.gartenex.operations;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class MapServer
{
    /**
     * The token tells sessions apart, so drawing or closing with an old token is ignored. board is
     * null for views opened from a carried map, and it selects which authorization rule applies.
     */
    public record View(UUID token, int map, String team, BlockPos board, ResourceKey<Level> dimension) {}
    private static final Map<UUID, View> views = new HashMap<>();
    private static final Map<UUID, Long> lastDraw = new HashMap<>();

    public static String team(ServerPlayer player)
    {
        // Players without a team get an empty string, which authorized and sendBoardMap always
        // reject.
        return player.getTeam() == null ? "" : player.getTeam().getName();
    }

    public static boolean authorized(ServerPlayer player, View view)
    {
        if (player == null || view == null || !player.isAlive() || player.isSpectator()
                || !team(player).equals(view.team) || view.team.isEmpty())
            return false;
        // Board views require staying near the board; item views require carrying the map.
        if (view.board != null)
            return player.level().dimension() == view.dimension
                    && player.distanceToSqr(view.board.getCenter()) <= 64.0
                    && player.level().getBlockEntity(view.board) instanceof MapBoardEntity board
                    && board.canRead(player) && board.mapId() == view.map;
        // An item view stays valid while the main inventory or the off hand holds a map with the
        // same id.
        return player.getInventory().items.stream().anyMatch(stack -> stack.is(OperationContent.MAP.get())
                && TacticalMapItem.id(stack) == view.map)
                || (player.getOffhandItem().is(OperationContent.MAP.get())
                && TacticalMapItem.id(player.getOffhandItem()) == view.map);
    }

    public static void open(ServerPlayer player, int map, BlockPos board)
    {
        View view = new View(UUID.randomUUID(), map, team(player),
                board == null ? null : board.immutable(), player.level().dimension());
        // Authorization is checked first and the existence of the map data second, so each failure
        // has its own message.
        if (!authorized(player, view))
        {
            player.displayClientMessage(Component.translatable("message.gartenex.map_team"), true);
            return;
        }
        if (player.level().getMapData("map_" + map) == null)
        {
            player.displayClientMessage(Component.translatable("message.gartenex.map_missing"), true);
            return;
        }
        // Any earlier view of this player is replaced, and its token stops being accepted by draw
        // and close.
        views.put(player.getUUID(), view);
        send(player, view, true);
    }

    public static void close(UUID player)
    {
        views.remove(player);
        lastDraw.remove(player);
    }
    /**
     * The view closes only when the session token matches, so a late close from a replaced session
     * can't end the newer one.
     */
    public static void close(UUID player, UUID session)
    {
        View view = views.get(player);
        if (view != null && view.token.equals(session))
            close(player);
    }

    public static void draw(ServerPlayer player, OperationNetwork.Draw draw)
    {
        View view = views.get(player.getUUID());
        if (!authorized(player, view) || !view.token.equals(draw.session()))
            return;
        // At most one draw per player per game tick.
        long now = player.level().getGameTime();
        // The -1 default lets the first draw through, since game time is never negative. A second
        // draw in the same tick is dropped.
        long last = lastDraw.getOrDefault(player.getUUID(), -1L);
        if (last == now)
            return;
        lastDraw.put(player.getUUID(), now);
        // Nothing is broadcast when SharedMapData rejects the stroke.
        if (!SharedMapData.get(player.server).apply(view.map, view.team, player.getUUID(),
                draw.kind(), draw.color(), draw.brushSize(), draw.points()))
            return;
        // Refresh every open view of the same map and team.
        for (ServerPlayer peer : player.server.getPlayerList().getPlayers())
        {
            View peerView = views.get(peer.getUUID());
            if (peerView != null && peerView.map == view.map && peerView.team.equals(view.team) && authorized(peer, peerView))
                send(peer, peerView, false);
        }
        // Every team member gets a board snapshot wherever they are, so players with an open view
        // of the same map receive both snapshots.
        for (ServerPlayer peer : player.server.getPlayerList().getPlayers())
            if (team(peer).equals(view.team))
                sendBoardMap(peer, view.map, view.team);
    }

    private static void send(ServerPlayer player, View view, boolean open)
    {
        MapItemSavedData data = player.level().getMapData("map_" + view.map);
        if (data == null)
            return;
        // The colours are cloned so that later map changes don't alter the snapshot. The open flag
        // tells the client whether this snapshot opens the view or refreshes it.
        OperationNetwork.send(player, new OperationNetwork.Snapshot(view.team, view.map,
                view.token, open, data.centerX, data.centerZ, data.scale, data.colors.clone(),
                SharedMapData.get(player.server).strokes(view.map, view.team)));
    }

    /** Sends the map to a team member for board display, outside any open view session. */
    public static void sendBoardMap(ServerPlayer player, int map, String team)
    {
        if (!team(player).equals(team) || team.isEmpty())
            return;
        MapItemSavedData data = player.level().getMapData("map_" + map);
        if (data != null)
            OperationNetwork.send(player, new OperationNetwork.Snapshot(team, map,
                    OperationNetwork.NO_SESSION, false, data.centerX, data.centerZ, data.scale,
                    data.colors.clone(), SharedMapData.get(player.server).strokes(map, team)));
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event)
    {
        // The check runs once every 20 player ticks, at the end of the tick.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || player.tickCount % 20 != 0)
            return;
        View view = views.get(player.getUUID());
        if (view == null)
            return;
        if (!authorized(player, view))
        {
            close(player.getUUID());
            // The client is told to close its screen as well, so it doesn't keep showing a view
            // the server has dropped.
            OperationNetwork.send(player, new OperationNetwork.CloseView());
            return;
        }
        // Periodic refresh of the open view.
        if (player.tickCount % 40 == 0)
            send(player, view, false);
    }

    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent event) { close(event.getEntity().getUUID()); }
    @SubscribeEvent
    public static void shutdown(ServerStoppedEvent event)
    {
        // The static maps would otherwise outlive the server within the same JVM and keep views
        // from a previous run.
        views.clear();
        lastDraw.clear();
    }

    private MapServer() { }
}
