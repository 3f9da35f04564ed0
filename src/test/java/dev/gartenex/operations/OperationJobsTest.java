/*
 * Exercises the operations content end to end inside one in-process host that runs both server and
 * client. Players join through host.join and act through ServerPlayerGameMode calls, and host.tick
 * advances the world so the tests can check client state afterwards: OperationClient caches,
 * screens, fog and input. The player helper lays a 3x3 floor under each player and records every
 * player and every newly created team, and cleanUp removes them after each test so names and teams
 * can be reused. Order inside each test matters: an item must be in hand before the use call, and
 * a tick must pass before client views reflect what the server did.
 */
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
import dev.gartenex.tactical.GrenadeKind;
import dev.gartenex.tactical.TacticalField;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class OperationJobsTest {
    /**
     * A plain block used as floor under players and under placed blocks.
     */
    private static final Block GROUND = new Block(BlockBehaviour.Properties.of());
    private final Launcher host = Host.get();
    private final ServerLevel level = host.server.m_129783_();
    /**
     * Only teams this class created are recorded, so cleanUp never removes a team that already
     * existed.
     */
    private final List<PlayerTeam> teams = new ArrayList<>();
    /**
     * Every player joined through player(), made to leave in cleanUp.
     */
    private final List<ServerPlayer> players = new ArrayList<>();

    /**
     * Runs after each test, even one that fails, so the next test starts without the previous
     * test's players, teams or client screen.
     */
    @AfterEach
    void cleanUp() {
        Minecraft.m_91087_().m_91152_(null);
        players.forEach(host::leave);
        teams.forEach(t -> level.m_6188_().removePlayerTeam(t));
    }

    /** A player standing on ground at (x, 64, z), looking along +x, in the given team (or none). */
    private ServerPlayer player(String name, int x, int z, String team) {
        ServerPlayer player = host.join(name);
        players.add(player);
        // Lays ground on the 3x3 square at y 63 around the player's block, so the player at y 64
        // has a floor wherever the test puts it.
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) level.m_46597_(new BlockPos(x + dx, 63, z + dz), GROUND.m_49966_());
        // Centres the player on the block, at (x + 0.5, z + 0.5), so reach and cone checks measure
        // from a known point.
        player.m_6021_(x + 0.5, 64, z + 0.5);
        player.m_146922_(-90);
        if (team != null) {
            // Reuses a team of that name if one exists; only a freshly added team goes into the
            // list.
            PlayerTeam t = level.m_6188_().getPlayerTeam(team);
            if (t == null) teams.add(t = level.m_6188_().addPlayerTeam(team));
            level.m_6188_().addPlayerToTeam(name, t);
        }
        return player;
    }

    /**
     * Returns the newest displayed message. With no messages the index is -1 and List.get throws,
     * so callers must trigger a message first. The tests compare the result with keys such as
     * message.gartenex.map_team rather than translated text.
     */
    private static String lastMessage(ServerPlayer player) {
        var messages = player.getDisplayedMessages();
        return messages.get(messages.size() - 1).text().getString();
    }

    /**
     * Builds a hit on the given side of pos, aimed at the block centre and marked as not inside
     * the block, for useItemOn calls.
     */
    private static BlockHitResult face(BlockPos pos, Direction side) {
        return new BlockHitResult(Vec3.atCenterOf(pos), side, pos, false);
    }

    /**
     * Hands the player a fresh tactical map and uses it, then reads the main hand again, because
     * the stack returned here is the one later passed to TacticalMapItem.id.
     */
    private ItemStack openedMap(ServerPlayer player) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(OperationContent.MAP.get()));
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        return player.m_21205_();
    }

    @Test
    void tacticalMapNeedsATeamThenOpensItsView() {
        // A player with no team gets only the map_team message.
        ServerPlayer loner = player("P9Loner", 9000, 0, null);
        openedMap(loner);
        assertEquals("message.gartenex.map_team", lastMessage(loner));
        ServerPlayer member = player("P9Mapper", 9010, 0, "P9red");
        int id = TacticalMapItem.id(openedMap(member));
        // The map data stored as map_<id> is centred near the member's x of 9010, within a
        // 64-block tolerance.
        assertEquals(9010, level.getMapData("map_" + id).centerX, 64);
        assertInstanceOf(TacticalMapScreen.class, Minecraft.m_91087_().f_91080_);
        // The client keeps a cached copy for each pair of map id and team name, and the next
        // assertions read it.
        assertEquals(id, OperationClient.map(id, "P9red").data().map());
        assertTrue(host.renderScreen().contains("gui.gartenex.map_team P9red"));
    }

    /**
     * Sends one Draw request built from the flat xy list read as (x, y) pairs, then ticks once so
     * the server's answer reaches the client cache that strokes() reads. An odd-length xy throws
     * on the missing y.
     */
    private void drawAndTick(UUID session, int kind, int color, int brush, int... xy) {
        List<SharedMapData.Point> points = new ArrayList<>();
        for (int i = 0; i < xy.length; i += 2) points.add(new SharedMapData.Point(xy[i], xy[i + 1]));
        OperationNetwork.CHANNEL.sendToServer(new OperationNetwork.Draw(session, kind, color, brush, points));
        host.tick();
    }

    /**
     * Counts the strokes the client currently holds for the given map and team.
     */
    private static int strokes(int map, String team) {
        return OperationClient.map(map, team).data().strokes().size();
    }

    @Test
    void teamDrawingIsSharedPersistedAndKeptFromOtherTeams() {
        ServerPlayer drawer = player("P9Drawer", 9020, 0, "P9blue");
        ItemStack map = openedMap(drawer);
        int id = TacticalMapItem.id(map);
        // The session id comes from the client cache and goes with each draw request.
        UUID session = OperationClient.map(id, "P9blue").data().session();
        // Three accepted strokes: kind 0 with three points, kind 1 with two and kind 2 with one.
        drawAndTick(session, 0, 1, 3, 10, 10, 20, 20, 30, 20);
        drawAndTick(session, 1, 2, 1, 50, 50, 60, 60);
        drawAndTick(session, 2, 3, 5, 100, 100);
        assertEquals(3, strokes(id, "P9blue"));
        // Each of the next four requests breaks a pattern that the accepted ones kept: kind 1 with
        // three points instead of two, a colour index equal to COLORS.length, a brush one above
        // MAX_BRUSH, and kind 0 with no points. None is stored, so the count stays 3.
        drawAndTick(session, 1, 2, 1, 1, 1, 2, 2, 3, 3);
        drawAndTick(session, 2, SharedMapData.COLORS.length, 5, 5, 5);
        drawAndTick(session, 2, 1, SharedMapData.MAX_BRUSH + 1, 5, 5);
        drawAndTick(session, 0, 1, 1);
        assertEquals(3, strokes(id, "P9blue"));
        // Kind 3 at (15, 15) sits on the kind-0 stroke through (10,10) and (20,20) and removes it,
        // leaving the kind 1 and kind 2 strokes in their order.
        drawAndTick(session, 3, 0, 1, 15, 15);
        assertEquals(List.of(1, 2), OperationClient.map(id, "P9blue").data().strokes().stream().map(SharedMapData.Stroke::kind).toList());
        // Kind 4 takes away one more stroke and kind 5 empties the list.
        drawAndTick(session, 4, 0, 1);
        assertEquals(1, strokes(id, "P9blue"));
        drawAndTick(session, 5, 0, 1);
        assertEquals(0, strokes(id, "P9blue"));
        // A new stroke is drawn so that the saved and reloaded lists are not both empty.
        drawAndTick(session, 2, 4, 5, 64, 64);
        // Saving writes the plans under gartenex_team_plans, and loading its data tag must give
        // back the same strokes for this map and team.
        level.m_8895_().save();
        SharedMapData loaded = SharedMapData.load(level.m_8895_().disk.get("gartenex_team_plans").m_128469_("data"));
        assertEquals(OperationClient.map(id, "P9blue").data().strokes(), loaded.strokes(id, "P9blue"));
        // A rival in another team using a copy of the same map sees an empty drawing, so strokes
        // are kept per team.
        ServerPlayer rival = player("P9Rival", 9021, 0, "P9other");
        rival.setItemInHand(InteractionHand.MAIN_HAND, map.m_41777_());
        ServerPlayerGameMode.useItem(rival, InteractionHand.MAIN_HAND);
        assertTrue(OperationClient.map(id, "P9other").data().strokes().isEmpty());
    }

    @Test
    void mapBoardTakesAMapSharesItWithItsTeamAndGivesItBack() {
        ServerPlayer member = player("P9Board", 9030, 0, "P9board");
        // The board goes on the north face of the wall block at z 2, so it occupies the block one
        // step north, at z 1.
        BlockPos wall = new BlockPos(9030, 64, 2), at = wall.relative(Direction.NORTH);
        level.m_46597_(wall, GROUND.m_49966_());
        ItemStack map = openedMap(member);
        int id = TacticalMapItem.id(map);
        Minecraft.m_91087_().m_91152_(null);
        member.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(OperationContent.BOARD_ITEM.get()));
        ServerPlayerGameMode.useItemOn(member, InteractionHand.MAIN_HAND, face(wall, Direction.NORTH));
        MapBoardEntity board = assertInstanceOf(MapBoardEntity.class, level.m_7702_(at));
        member.setItemInHand(InteractionHand.MAIN_HAND, map);
        // Using the map on the board takes it out of the hand and records both the map id and the
        // user's team.
        ServerPlayerGameMode.useItemOn(member, InteractionHand.MAIN_HAND, face(at, Direction.NORTH));
        assertEquals(id, board.mapId());
        assertEquals("P9board", board.team());
        assertTrue(member.m_21205_().m_41619_());
        OperationClient.Cached before = OperationClient.map(id, "P9board");
        // After 20 ticks the client holds a different cache object for the board's team, so the
        // board has pushed a fresh copy.
        host.tick(20);
        assertNotSame(before, OperationClient.map(id, "P9board"));
        // With an empty hand, using the board opens the map screen.
        ServerPlayerGameMode.useItemOn(member, InteractionHand.MAIN_HAND, face(at, Direction.NORTH));
        assertInstanceOf(TacticalMapScreen.class, Minecraft.m_91087_().f_91080_);
        // Sneaking while using the board takes the map back: the board's id becomes -1 and the map
        // is in the inventory again.
        member.setShiftKeyDown(true);
        ServerPlayerGameMode.useItemOn(member, InteractionHand.MAIN_HAND, face(at, Direction.NORTH));
        assertEquals(-1, board.mapId());
        assertTrue(member.m_150109_().f_35974_.stream().anyMatch(s -> TacticalMapItem.id(s) == id));
    }

    @Test
    void craftingAFilledMapGivesATacticalMapWithItsId() {
        // Creates a filled vanilla map at (9040, 0).
        ItemStack filled = MapItem.m_42886_(level, 9040, 0, (byte) 1, false, false);
        TransientCraftingContainer grid = new TransientCraftingContainer(null, 3, 3);
        // Slot 4 is the centre of the 3x3 grid. A lone filled map there must match a crafting
        // recipe whose result keeps the same map id.
        grid.m_6836_(4, filled);
        ItemStack result = level.m_7465_().m_44015_(RecipeType.f_44107_, grid, level).orElseThrow().m_5874_(grid, level.registryAccess());
        assertTrue(result.m_150930_(OperationContent.MAP.get()));
        assertEquals(MapItem.m_151131_(filled), TacticalMapItem.id(result));
    }

    @Test
    void supplyCrateKeepsItsContentsAndNameThroughBreakingAndPlacing() {
        ServerPlayer player = player("P9Crate", 9040, 0, null);
        ItemStack crateItem = new ItemStack(OperationContent.CRATE_ITEM.get());
        crateItem.m_41714_(Component.m_237113_("P9 stash"));
        player.setItemInHand(InteractionHand.MAIN_HAND, crateItem);
        BlockPos at = new BlockPos(9041, 64, 0);
        // The first use places the crate on the ground block below at; the second, aimed at the
        // crate itself, opens its menu.
        ServerPlayerGameMode.useItemOn(player, InteractionHand.MAIN_HAND, face(at.m_7495_(), Direction.UP));
        ServerPlayerGameMode.useItemOn(player, InteractionHand.MAIN_HAND, face(at, Direction.UP));
        SupplyCrateMenu menu = assertInstanceOf(SupplyCrateMenu.class, player.f_36096_);
        // 27 crate slots plus the player's 36.
        assertEquals(27 + 36, menu.f_38839_.size());
        assertInstanceOf(SupplyCrateScreen.class, Minecraft.m_91087_().f_91080_);
        assertTrue(host.renderScreen().contains("P9 stash"));
        Block shulker = new ShulkerBoxBlock(BlockBehaviour.Properties.of());
        // Slot 0 refuses both a shulker box item and another crate item, so crates cannot hold
        // each other.
        assertFalse(menu.m_38853_(0).m_5857_(new ItemStack(new BlockItem(shulker, new Item.Properties()))));
        assertFalse(menu.m_38853_(0).m_5857_(new ItemStack(OperationContent.CRATE_ITEM.get())));
        List<Item> loot = List.of(OperationContent.MAP.get(), OperationContent.MASK.get(), OperationContent.ADRENALINE.get(),
                OperationContent.FLAMETHROWER.get(), OperationContent.EXTINGUISHER.get(), OperationContent.TRAP_ITEM.get());
        // Puts each loot item at inventory index i + 1 and quick-moves it from menu slot 55 + i.
        // The menu lists 27 crate slots, then 27 main inventory slots, then the hotbar, so index 1
        // lines up with menu slot 55.
        for (int i = 0; i < loot.size(); i++) {
            player.m_150109_().f_35974_.set(i + 1, new ItemStack(loot.get(i)));
            menu.m_150399_(55 + i, 0, ClickType.QUICK_MOVE, player);
        }
        // Breaking the crate must leave exactly one dropped item, carrying both the name and the
        // six stacks.
        ServerPlayerGameMode.destroyBlock(player, at);
        List<ItemEntity> drops = level.m_45976_(ItemEntity.class, new AABB(at).m_82400_(1));
        assertEquals(1, drops.size());
        ItemStack packed = drops.get(0).getItem();
        assertEquals("P9 stash", packed.m_41786_().getString());
        List<Component> lines = new ArrayList<>();
        // With six stacks stored, the tooltip has six lines and the last reads crate_more 2, so
        // not every stack gets its own line.
        packed.m_41720_().m_7373_(packed, level, lines, TooltipFlag.f_256752_);
        assertEquals(6, lines.size());
        assertEquals("tooltip.gartenex.crate_more 2", lines.get(5).getString());
        // The dropped entity is removed so the stack put in hand is the only copy of the crate.
        drops.get(0).m_146870_();
        player.setItemInHand(InteractionHand.MAIN_HAND, packed);
        BlockPos again = new BlockPos(9039, 64, 0);
        // Placed again at a new spot, the crate holds the loot in the same slot order and keeps
        // its name.
        ServerPlayerGameMode.useItemOn(player, InteractionHand.MAIN_HAND, face(again.m_7495_(), Direction.UP));
        SupplyCrateEntity crate = assertInstanceOf(SupplyCrateEntity.class, level.m_7702_(again));
        for (int i = 0; i < loot.size(); i++) assertTrue(crate.m_8020_(i).m_150930_(loot.get(i)));
        assertEquals("P9 stash", crate.m_5446_().getString());
    }

    @Test
    void bearTrapHoldsAnotherPlayerButNotItsOwnerOrTeam() {
        // The owner and the mate share a team; the victim has none and starts away from the trap,
        // at z 3.
        ServerPlayer owner = player("P9TrapOwner", 9050, 0, "P9trappers");
        ServerPlayer mate = player("P9TrapMate", 9050, 0, "P9trappers");
        ServerPlayer victim = player("P9TrapVictim", 9050, 3, null);
        BlockPos trap = new BlockPos(9050, 64, 1);
        level.m_46597_(trap.m_7495_(), GROUND.m_49966_());
        owner.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(OperationContent.TRAP_ITEM.get()));
        ServerPlayerGameMode.useItemOn(owner, InteractionHand.MAIN_HAND, face(trap.m_7495_(), Direction.UP));
        // All three are then moved onto the trap block.
        for (ServerPlayer p : List.of(owner, mate, victim)) p.m_6021_(9050.5, 64, 1.5);
        // The trap has not caught anyone after 15 ticks. After 25 ticks in total it is closed and
        // holds only the victim.
        host.tick(15);
        assertFalse(TrapHold.holding(victim.m_20148_()));
        host.tick(10);
        assertTrue(level.m_8055_(trap).m_61143_(BearTrapBlock.CLOSED));
        assertTrue(TrapHold.holding(victim.m_20148_()));
        assertFalse(TrapHold.holding(owner.m_20148_()) || TrapHold.holding(mate.m_20148_()));
        // At this point the client-side counter reads above 30.
        assertTrue(OperationClient.caughtTicks() > 30);
        // A client movement event whose field is set to 1 comes back with 0, so the client handler
        // cancels that input while the counter runs.
        Input input = new Input();
        input.f_108567_ = 1;
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(Minecraft.m_91087_().f_91074_, input));
        assertEquals(0, input.f_108567_);
        // Moving the victim two blocks away is undone on the next tick, which pulls it back to x
        // 9050.5.
        victim.m_6021_(9052.5, 64, 1.5);
        host.tick();
        assertEquals(9050.5, victim.m_20185_(), 0.01);
        // Breaking the trap releases the victim and sets the client counter back to 0.
        ServerPlayerGameMode.destroyBlock(owner, trap);
        assertFalse(TrapHold.holding(victim.m_20148_()));
        assertEquals(0, OperationClient.caughtTicks());
    }

    @Test
    void adrenalineGivesSpeedAfterOneSecondAndIsUsedUp() {
        ServerPlayer player = player("P9Adrenaline", 9060, 0, null);
        // A stack of two, so one use must leave one.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(OperationContent.ADRENALINE.get(), 2));
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        // The effect is absent after 19 ticks and present after the 20th, with amplifier 1 and
        // about 200 ticks left.
        host.tick(19);
        assertNull(player.m_21124_(MobEffects.f_19596_));
        host.tick();
        MobEffectInstance speed = player.m_21124_(MobEffects.f_19596_);
        assertEquals(1, speed.m_19564_());
        assertEquals(200, speed.m_19557_(), 1);
        assertEquals(1, player.m_21205_().m_41613_());
    }

    @Test
    void gasHurtsOnlyThoseWithoutAMaskAndFogsTheClientCamera() {
        ServerPlayer masked = player("P9Masked", 9065, 0, null);
        ServerPlayer bare = player("P9Bare", 9065, 0, null);
        // Only one player wears the mask, in the head slot.
        masked.m_8061_(EquipmentSlot.HEAD, new ItemStack(OperationContent.MASK.get()));
        // Before any gas, the fog far plane is 192.
        assertEquals(192.0F, ((ViewportEvent.RenderFog) host.renderFog().get(0)).getFarPlaneDistance());
        // Gas spawns on both players. After 20 ticks the masked player is at full health and the
        // bare one has lost some.
        TacticalField gas = TacticalField.spawn(level, new Vec3(9065.5, 64, 0.5), GrenadeKind.GAS, null);
        host.tick(20);
        assertEquals(masked.m_21233_(), masked.m_21223_());
        assertTrue(bare.m_21223_() < bare.m_21233_());
        List<ViewportEvent> fog = host.renderFog();
        // Inside the gas, the first fog event reports a far plane of 2.7 and the colour event a
        // green of 0.59.
        assertEquals(2.7F, ((ViewportEvent.RenderFog) fog.get(0)).getFarPlaneDistance(), 1e-6);
        assertEquals(0.59F, ((ViewportEvent.ComputeFogColor) fog.get(1)).getGreen(), 1e-6);
        // The field is removed and one more tick is run so it does not linger for later tests.
        gas.m_146870_();
        host.tick();
    }

    @Test
    void flamethrowerNeedsFuelThenBurnsItAndTargetsInItsCone() {
        ServerPlayer user = player("P9Flame", 9070, 0, null);
        // The target stands three blocks ahead along +x, in front of a user who faces +x.
        ServerPlayer target = player("P9Burnt", 9073, 0, null);
        user.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(OperationContent.FLAMETHROWER.get()));
        // Without fuel the use gives only the flame_empty message and does not start using the
        // item.
        ServerPlayerGameMode.useItem(user, InteractionHand.MAIN_HAND);
        assertEquals("message.gartenex.flame_empty", lastMessage(user));
        assertFalse(user.m_6117_());
        // With 600 fuel, one tick costs the target 2 health and sets it on fire.
        FuelCanisterItem.setFuel(user.m_21205_(), 600);
        ServerPlayerGameMode.useItem(user, InteractionHand.MAIN_HAND);
        host.tick();
        assertEquals(target.m_21233_() - 2, target.m_21223_());
        assertTrue(target.m_6060_());
        // After ten more ticks, 27 fuel is gone and the target has lost 4 health in total.
        host.tick(10);
        assertEquals(600 - 27, FuelCanisterItem.fuel(user.m_21205_()));
        assertEquals(target.m_21233_() - 4, target.m_21223_());
    }

    @Test
    void extinguisherPutsOutItsUserAndWhatIsInItsCone() {
        ServerPlayer user = player("P9Hose", 9080, 0, null);
        ServerPlayer burning = player("P9OnFire", 9083, 0, null);
        // Extra floor under x 9082 to 9085 for the fire block and the molotov field.
        for (int x = 9082; x <= 9085; x++) level.m_46597_(new BlockPos(x, 63, 0), GROUND.m_49966_());
        user.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(OperationContent.EXTINGUISHER.get()));
        // A sneaking use puts out the user's own fire and adds 1 damage to the extinguisher.
        user.setSecondsOnFire(5);
        user.setShiftKeyDown(true);
        ServerPlayerGameMode.useItem(user, InteractionHand.MAIN_HAND);
        assertFalse(user.m_6060_());
        assertEquals(1, user.m_21205_().m_41773_());
        user.setShiftKeyDown(false);
        burning.setSecondsOnFire(5);
        BlockPos fire = new BlockPos(9082, 64, 0);
        // An anonymous fire block with no collision, placed at x 9082 in front of the user.
        level.m_46597_(fire, new BaseFireBlock(BlockBehaviour.Properties.of().noCollission(), 1) {}.m_49966_());
        TacticalField molotov = TacticalField.spawn(level, new Vec3(9084.5, 64, 0.5), GrenadeKind.MOLOTOV, null);
        // One normal use and one tick put out the burning player, clear the fire block and remove
        // the molotov field.
        ServerPlayerGameMode.useItem(user, InteractionHand.MAIN_HAND);
        host.tick();
        assertFalse(burning.m_6060_());
        assertTrue(level.m_8055_(fire).isAir());
        assertTrue(molotov.m_213877_());
        // After ten more ticks the extinguisher's damage has reached 3 in total.
        host.tick(10);
        assertEquals(3, user.m_21205_().m_41773_());
    }
}
