package dev.gartenex.operations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.gartenex.Host;
import dev.gartenex.client.OperationClient;
import dev.gartenex.client.SupplyCrateScreen;
import dev.gartenex.client.TacticalMapScreen;
import dev.gartenex.electronics.FuelCanisterItem;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class OperationJobsTest {
    private static final Block GROUND = new Block(BlockBehaviour.Properties.of());
    private final Launcher host = Host.get();
    private final ServerLevel level = host.server.m_129783_();
    private final List<PlayerTeam> teams = new ArrayList<>();
    private final List<ServerPlayer> players = new ArrayList<>();

    @AfterEach
    void cleanUp() {
        Minecraft.m_91087_().m_91152_(null);
        players.forEach(p -> { p.m_150109_().f_35974_.clear(); host.server.m_6846_().remove(p); });
        teams.forEach(t -> level.m_6188_().removePlayerTeam(t));
    }

    /** A player standing on ground at (x, 64, z), looking along +x, in the given team (or none). */
    private ServerPlayer player(String name, int x, int z, String team) {
        ServerPlayer player = host.join(name);
        players.add(player);
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) level.m_46597_(new BlockPos(x + dx, 63, z + dz), GROUND.m_49966_());
        player.m_6021_(x + 0.5, 64, z + 0.5);
        player.m_146922_(-90);
        if (team != null) {
            PlayerTeam t = level.m_6188_().getPlayerTeam(team);
            if (t == null) teams.add(t = level.m_6188_().addPlayerTeam(team));
            level.m_6188_().addPlayerToTeam(name, t);
        }
        return player;
    }

    private static String lastMessage(ServerPlayer player) {
        var messages = player.getDisplayedMessages();
        return messages.get(messages.size() - 1).text().getString();
    }

    private static BlockHitResult face(BlockPos pos, Direction side) {
        return new BlockHitResult(Vec3.atCenterOf(pos), side, pos, false);
    }

    private ItemStack openedMap(ServerPlayer player) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(OperationContent.MAP.get()));
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        return player.m_21205_();
    }

    @Test
    void tacticalMapNeedsATeamThenOpensItsView() {
        ServerPlayer loner = player("P9Loner", 9000, 0, null);
        openedMap(loner);
        assertEquals("message.gartenex.map_team", lastMessage(loner));
        ServerPlayer member = player("P9Mapper", 9010, 0, "P9red");
        int id = TacticalMapItem.id(openedMap(member));
        assertEquals(9010, level.getMapData("map_" + id).centerX, 64);
        assertInstanceOf(TacticalMapScreen.class, Minecraft.m_91087_().f_91080_);
        assertEquals(id, OperationClient.map(id, "P9red").data().map());
    }

    private void drawAndTick(UUID session, int kind, int color, int brush, int... xy) {
        List<SharedMapData.Point> points = new ArrayList<>();
        for (int i = 0; i < xy.length; i += 2) points.add(new SharedMapData.Point(xy[i], xy[i + 1]));
        OperationNetwork.CHANNEL.sendToServer(new OperationNetwork.Draw(session, kind, color, brush, points));
        host.tick();
    }

    private static int strokes(int map, String team) {
        return OperationClient.map(map, team).data().strokes().size();
    }

    @Test
    void teamDrawingAddsErasesUndoesClearsAndRefusesBadDraws() {
        ServerPlayer drawer = player("P9Drawer", 9020, 0, "P9blue");
        int id = TacticalMapItem.id(openedMap(drawer));
        UUID session = OperationClient.map(id, "P9blue").data().session();
        drawAndTick(session, 0, 1, 3, 10, 10, 20, 20, 30, 20);
        drawAndTick(session, 1, 2, 1, 50, 50, 60, 60);
        drawAndTick(session, 2, 3, 5, 100, 100);
        assertEquals(3, strokes(id, "P9blue"));
        drawAndTick(session, 1, 2, 1, 1, 1, 2, 2, 3, 3);
        drawAndTick(session, 2, SharedMapData.COLORS.length, 5, 5, 5);
        drawAndTick(session, 2, 1, SharedMapData.MAX_BRUSH + 1, 5, 5);
        drawAndTick(session, 0, 1, 1);
        assertEquals(3, strokes(id, "P9blue"));
        drawAndTick(session, 3, 0, 1, 15, 15);
        assertEquals(List.of(1, 2), OperationClient.map(id, "P9blue").data().strokes().stream().map(SharedMapData.Stroke::kind).toList());
        drawAndTick(session, 4, 0, 1);
        assertEquals(1, strokes(id, "P9blue"));
        drawAndTick(session, 5, 0, 1);
        assertEquals(0, strokes(id, "P9blue"));
    }

    @Test
    void plansPersistAndAnotherTeamNeverSeesThem() {
        ServerPlayer drawer = player("P9Planner", 9025, 0, "P9plan");
        ItemStack map = openedMap(drawer);
        int id = TacticalMapItem.id(map);
        drawAndTick(OperationClient.map(id, "P9plan").data().session(), 2, 4, 5, 64, 64);
        level.m_8895_().save();
        SharedMapData loaded = SharedMapData.load(level.m_8895_().disk.get("gartenex_team_plans").m_128469_("data"));
        assertEquals(SharedMapData.get(host.server).strokes(id, "P9plan"), loaded.strokes(id, "P9plan"));
        ServerPlayer rival = player("P9Rival", 9026, 0, "P9other");
        rival.setItemInHand(InteractionHand.MAIN_HAND, map.m_41777_());
        ServerPlayerGameMode.useItem(rival, InteractionHand.MAIN_HAND);
        assertTrue(OperationClient.map(id, "P9other").data().strokes().isEmpty());
        assertTrue(loaded.strokes(id, "P9other").isEmpty());
    }

    @Test
    void mapBoardTakesAMapSharesItWithItsTeamAndGivesItBack() {
        ServerPlayer member = player("P9Board", 9030, 0, "P9board");
        BlockPos wall = new BlockPos(9030, 64, 2), at = wall.relative(Direction.NORTH);
        level.m_46597_(wall, GROUND.m_49966_());
        ItemStack map = openedMap(member);
        int id = TacticalMapItem.id(map);
        Minecraft.m_91087_().m_91152_(null);
        member.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(OperationContent.BOARD_ITEM.get()));
        ServerPlayerGameMode.useItemOn(member, InteractionHand.MAIN_HAND, face(wall, Direction.NORTH));
        MapBoardEntity board = assertInstanceOf(MapBoardEntity.class, level.m_7702_(at));
        member.setItemInHand(InteractionHand.MAIN_HAND, map);
        ServerPlayerGameMode.useItemOn(member, InteractionHand.MAIN_HAND, face(at, Direction.NORTH));
        assertEquals(id, board.mapId());
        assertEquals("P9board", board.team());
        assertTrue(member.m_21205_().m_41619_());
        OperationClient.Cached before = OperationClient.map(id, "P9board");
        for (int i = 0; i < 20; i++) host.tick();
        assertNotSame(before, OperationClient.map(id, "P9board"));
        ServerPlayerGameMode.useItemOn(member, InteractionHand.MAIN_HAND, face(at, Direction.NORTH));
        assertInstanceOf(TacticalMapScreen.class, Minecraft.m_91087_().f_91080_);
        member.setShiftKeyDown(true);
        ServerPlayerGameMode.useItemOn(member, InteractionHand.MAIN_HAND, face(at, Direction.NORTH));
        assertEquals(-1, board.mapId());
        assertTrue(member.m_150109_().f_35974_.stream().anyMatch(s -> TacticalMapItem.id(s) == id));
    }

    @Test
    void craftingAFilledMapGivesATacticalMapWithItsId() {
        ItemStack filled = MapItem.m_42886_(level, 9040, 0, (byte) 1, false, false);
        TransientCraftingContainer grid = new TransientCraftingContainer(null, 3, 3);
        grid.m_6836_(4, filled);
        ItemStack result = level.m_7465_().m_44015_(RecipeType.f_44107_, grid, level).orElseThrow().m_5874_(grid, level.registryAccess());
        assertTrue(result.m_150930_(OperationContent.MAP.get()));
        assertEquals(MapItem.m_151131_(filled), TacticalMapItem.id(result));
    }
}
