/*
 * Integration tests that drive the /gartenex command and the gameplay rules it controls, using the
 * Host returned by Host.get() and its server level. Players are joined by name, commands run
 * either from the console or as a player, and time only moves when a test calls host.tick. Each
 * test works at its own coordinates around x 6000 to 6050 so that its blocks and players don't
 * overlap another test's. Every test that changes a setting runs /gartenex reset all in its
 * finally block, and each removes the blocks or team it created, so a failed assertion still
 * leaves defaults for the next test.
 */
package dev.gartenex.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.suggestion.Suggestion;
import dev.gartenex.Host;
import dev.gartenex.ModItems;
import dev.gartenex.support.SupportContent;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

class SettingsJobsTest {
    /**
     * Plain floor block, with none of KINDLING's lava ignition.
     */
    private static final Block GROUND = new Block(BlockBehaviour.Properties.of());
    /**
     * Floor that can be ignited, giving the controlled-fire test something to burn and spread
     * across.
     */
    private static final Block KINDLING = new Block(BlockBehaviour.Properties.of().ignitedByLava());
    private final Launcher host = Host.get();
    private final ServerLevel level = host.server.m_129783_();

    /**
     * Joins a player through the host and passes x, 65 and z to m_6034_, one layer above the y 64
     * floors that the tests lay down.
     */
    private ServerPlayer player(String name, double x, double z) {
        ServerPlayer p = host.join(name);
        p.m_6034_(x, 65, z);
        return p;
    }

    /**
     * Returns the tab-completion texts for a partial command. Unlike host.console, the input has
     * no leading slash, and join() blocks until the completion future finishes.
     */
    private List<String> suggestions(String input) {
        var dispatcher = host.commands.getDispatcher();
        var source = new CommandSourceStack("Server", level, Vec3.ZERO, 4, null, host.server, null);
        return dispatcher.getCompletionSuggestions(dispatcher.parse(input, source)).join().getList().stream().map(Suggestion::getText).toList();
    }

    @Test
    void gartenexCommandReadsSetsResetsAndKeepsPresets() {
        ServerPlayer guest = host.join("P6Guest");
        ServerPlayer op = host.join("P6Op");
        // Only op is added to the operator list, so guest serves as the non-operator whose changes
        // must be ignored.
        host.operators.add(op.m_20148_());
        WorldSettings data = WorldSettings.get(host.server);
        try {
            // From the console, help comes back as returned lines. The player form below returns
            // nothing and instead puts one multi-line entry into client chat, read from entry 0 of
            // that list.
            assertEquals(TacticalCommands.helpLines(), host.console("/gartenex"));
            assertEquals(List.of(), host.command(op, "/gartenex help"));
            String chat = Minecraft.getInstance().f_91065_.m_93076_().f_93760_.get(0).f_240363_().getString();
            assertTrue(chat.startsWith("TACTICAL CAMO - ALL COMMANDS\n"), chat);
            // The listing line shows the name, the value with its unit, and the default in
            // brackets.
            assertTrue(host.console("/gartenex settings radius").contains("radius radar = 16 blocks (default: 16)"));
            // An unknown category is answered with a single line rather than an exception.
            assertEquals(List.of("Unknown category: x"), host.console("/gartenex settings x"));

            // guest is not an operator, so the radar radius stays at its default of 16.
            host.command(guest, "/gartenex radius radar 40");
            assertEquals("16", data.value("radius radar"));
            // The operator's reply names the old and new value with the unit, and the new value
            // must also be visible through Settings.value on the client level.
            assertEquals(List.of("[Tactical Camo] radius radar: 16 -> 40 blocks"), host.command(op, "/gartenex radius radar 40"));
            assertEquals("40", Settings.value(Minecraft.getInstance().level, "radius radar"));
            // 9999 lies outside the allowed radar range, so the value stays at 40.
            host.command(op, "/gartenex radius radar 9999");
            assertEquals("40", data.value("radius radar"));
            // The joined spelling radiusradar is accepted as the key "radius radar".
            host.command(op, "/gartenex radiusradar 24");
            assertEquals("24", data.value("radius radar"));
            // Leaving out the explosive kind sets blockdamage for every one of the four kinds the
            // loop checks.
            host.console("/gartenex explosions blockdamage true");
            for (String kind : List.of("c4", "grenade", "mine", "bomb"))
                assertEquals("true", data.value("explosions " + kind + " blockdamage"));
            host.console("/gartenex reset radius radar");
            assertEquals("16", data.value("radius radar"));

            // Reloading the level's data storage and fetching WorldSettings again shows that 40
            // was persisted, not just held in the earlier object.
            host.console("/gartenex radius radar 40");
            host.server.m_129783_().getDataStorage().reload();
            data = WorldSettings.get(host.server);
            assertEquals("40", data.value("radius radar"));
            host.console("/gartenex reset category radius");
            assertEquals("16", data.value("radius radar"));

            host.console("/gartenex radius radar 40");
            assertEquals(List.of("[Tactical Camo] Preset a: save completed."), host.console("/gartenex preset save a"));
            // reset all returns every setting to its default, so c4 blockdamage is back to false,
            // but the saved preset survives: it still lists and still tab-completes.
            host.console("/gartenex reset all");
            assertEquals("false", data.value("explosions c4 blockdamage"));
            assertEquals(List.of("World presets: a"), host.console("/gartenex preset list"));
            assertEquals(List.of("a"), suggestions("gartenex preset load "));
            assertTrue(suggestions("gartenex settings ").contains("radius"));
            // Loading preset a restores the 40 that was saved before the reset.
            host.console("/gartenex preset load a");
            assertEquals("40", data.value("radius radar"));
            // After deletion, the same name is reported as unknown.
            host.console("/gartenex preset delete a");
            assertEquals(List.of("Unknown preset: a"), host.console("/gartenex preset load a"));
            // A preset name must be 1 to 32 letters, digits, underscores or hyphens, so the dot is
            // refused.
            assertEquals(List.of("Use 1-32 letters, digits, _ or -"), host.console("/gartenex preset save a.b"));
        } finally {
            // This runs even when an assertion fails. The check after the block then confirms that
            // the client view also went back to 16.
            host.console("/gartenex reset all");
            host.operators.remove(op.m_20148_());
        }
        assertEquals("16", Settings.value(Minecraft.getInstance().level, "radius radar"));
    }

    @Test
    void combatRulesGateFriendlyFireScaleWeaponsAndBlastOnlyBlocks() {
        // attacker and mate are put on p6team, and the two foes are on no team. All four stand
        // within one block of each other.
        ServerPlayer attacker = player("P6Attacker", 6010, 6000), mate = player("P6Mate", 6011, 6000);
        ServerPlayer foe = player("P6Foe", 6010, 6001), foe2 = player("P6Foe2", 6011, 6001);
        PlayerTeam team = level.getScoreboard().addPlayerTeam("p6team");
        level.getScoreboard().addPlayerToTeam("P6Attacker", team);
        level.getScoreboard().addPlayerToTeam("P6Mate", team);
        attacker.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.COMBAT_KNIFE.get()));
        try {
            // With friendly fire off, attacking a teammate returns false and mate keeps its full
            // 20 health.
            host.console("/gartenex rules friendlyfire false");
            assertFalse(ServerPlayerGameMode.attack(attacker, mate));
            assertEquals(20.0F, mate.m_21223_());
            assertTrue(ServerPlayerGameMode.attack(attacker, foe));
            // hit is the damage of one knife strike at the default setting. It is the baseline for
            // the scaled strike that follows.
            float hit = 20.0F - foe.m_21223_();
            // After setting knife damage to 9, the strike on the untouched foe2 must deal 1.5
            // times the baseline, within 1e-4.
            host.console("/gartenex damage knife 9");
            ServerPlayerGameMode.attack(attacker, foe2);
            assertEquals(hit * 1.5F, 20.0F - foe2.m_21223_(), 1.0E-4);

            BlockPos block = new BlockPos(6011, 64, 6000);
            level.m_46597_(block, GROUND.m_49966_());
            // Counts the level's recorded explosions so that blockBlast's effect can be measured.
            // With mine blockdamage at its default, the count doesn't change.
            int explosions = level.explosions.size();
            CombatRules.blockBlast(level, null, Vec3.m_82512_(block), "mine");
            assertEquals(explosions, level.explosions.size());
            // Once mine blockdamage is on, one explosion is added and the ground block turns to
            // air. mate stands right above that block, at 6011, 65, 6000, and must still have 20
            // health, so the blast breaks blocks without hurting players.
            host.console("/gartenex explosions mine blockdamage true");
            CombatRules.blockBlast(level, null, Vec3.m_82512_(block), "mine");
            assertEquals(explosions + 1, level.explosions.size());
            assertTrue(level.m_8055_(block).isAir());
            assertEquals(20.0F, mate.m_21223_());
        } finally {
            host.console("/gartenex reset all");
            level.getScoreboard().removePlayerTeam(team);
        }
    }

    /**
     * Simulates a main-hand use aimed at pos against the given face. The false flag marks the hit
     * as not inside the block.
     */
    private static InteractionResult click(ServerPlayer player, BlockPos pos, Direction face) {
        return ServerPlayerGameMode.useItemOn(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), face, pos, false));
    }

    @Test
    void deviceLimitsRefusePlacementPastTheCapAndFreeOnRemoval() {
        // owner carries two mines, so the second placement can only be stopped by the limit, not
        // by an empty hand.
        ServerPlayer owner = player("P6Owner", 6020, 6000), other = player("P6Other", 6020, 6004);
        BlockPos a = new BlockPos(6020, 64, 6002), b = new BlockPos(6022, 64, 6002);
        level.m_46597_(a, GROUND.m_49966_());
        level.m_46597_(b, GROUND.m_49966_());
        owner.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SupportContent.MINE_ITEM.get(), 2));
        try {
            // With a cap of one, the first placement succeeds. The second fails, shows the limit
            // message with the cap in brackets, and leaves the cell at b.m_7494_() as air.
            host.console("/gartenex limits mines 1");
            assertTrue(click(owner, a, Direction.UP).m_19077_());
            assertEquals(InteractionResult.FAIL, click(owner, b, Direction.UP));
            assertEquals("Tactical Camo: mines limit reached (1).", owner.getDisplayedMessages().get(owner.getDisplayedMessages().size() - 1).text().getString());
            assertTrue(level.m_8055_(b.m_7494_()).isAir());

            // While pickupothers is off, a sneaking non-owner's click leaves owner's mine in
            // place. Once it is on, the same click removes it, which frees the slot so owner can
            // now place on b.
            host.console("/gartenex rules pickupothers false");
            other.setShiftKeyDown(true);
            click(other, a.m_7494_(), Direction.UP);
            assertTrue(level.m_8055_(a.m_7494_()).is(SupportContent.MINE.get()));
            host.console("/gartenex rules pickupothers true");
            click(other, a.m_7494_(), Direction.UP);
            assertTrue(level.m_8055_(a.m_7494_()).isAir());
            assertTrue(click(owner, b, Direction.UP).m_19077_());
        } finally {
            host.console("/gartenex reset all");
            // Removes both floor blocks and both mine cells, whether or not a mine is still there.
            for (BlockPos p : new BlockPos[] {a, b, a.m_7494_(), b.m_7494_()}) level.m_7471_(p, false);
        }
    }

    @Test
    void barbedWireSlowsAndHurtsAndCuttersTakeIt() {
        // walker starts inside the wire cell at x 6030, and puncher stands inside the hit cell at
        // x 6032. Each wire cell is two blocks from the next along x.
        ServerPlayer walker = player("P6Walker", 6030.5, 6000.5), puncher = player("P6Puncher", 6032, 6000);
        ServerPlayer cutter = player("P6Cutter", 6034, 6000), builder = player("P6Builder", 6036, 6000);
        BlockPos wire = new BlockPos(6030, 65, 6000), hit = wire.m_7918_(2, 0, 0), cut = wire.m_7918_(4, 0, 0), free = wire.m_7918_(6, 0, 0);
        // Every cell is at y 65, the same layer the players stand in.
        for (BlockPos p : List.of(wire, hit, cut, free)) level.m_46597_(p, SettingsContent.WIRE.get().m_49966_());
        try {
            // One tick in the wire costs walker exactly 1 health, taking it from 20 to 19.
            host.tick();
            assertEquals(19.0F, walker.m_21223_());
            // A 0.2 step along x inside wire advances only 0.2 * 0.3 = 0.06, so walker ends at
            // 6030.56.
            walker.m_6478_(MoverType.SELF, new Vec3(0.2, 0, 0));
            assertEquals(6030.5 + 0.2 * 0.3, walker.m_20185_(), 1.0E-6);

            // No tick runs here, yet puncher must already be at 19 once the break attempt on the
            // wire starts.
            ServerPlayerGameMode.startDestroyBlock(puncher, hit, Direction.UP);
            assertEquals(19.0F, puncher.m_21223_());

            // In survival, the cutters remove the wire, the held stack's m_41773_ becomes 1, and a
            // WIRE_ITEM appears among the player's items.
            cutter.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SettingsContent.CUTTERS.get()));
            click(cutter, cut, Direction.UP);
            assertTrue(level.m_8055_(cut).isAir());
            assertEquals(1, cutter.m_21205_().m_41773_());
            assertTrue(cutter.m_150109_().items.stream().anyMatch(s -> s.m_150930_(SettingsContent.WIRE_ITEM.get())));

            // builder gets instabuild and the other ability flag. The same cut then leaves
            // m_41773_ at 0 and gives no wire item.
            builder.m_150110_().f_35937_ = builder.m_150110_().instabuild = true;
            builder.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SettingsContent.CUTTERS.get()));
            click(builder, free, Direction.UP);
            assertTrue(level.m_8055_(free).isAir());
            assertEquals(0, builder.m_21205_().m_41773_());
            assertFalse(builder.m_150109_().items.stream().anyMatch(s -> s.m_150930_(SettingsContent.WIRE_ITEM.get())));
        } finally {
            // Only wire and hit need removing here, because the cutters already turned cut and
            // free into air.
            for (BlockPos p : List.of(wire, hit)) level.m_7471_(p, false);
        }
    }

    @Test
    void controlledFireIsOffByDefaultAndWithSpreadBurnsSpreadsHurtsAndExpires() {
        // Lays an 11 by 11 KINDLING floor at y 64, from x 6040 to 6050 and z 6000 to 6010. centre
        // sits one layer above its middle.
        for (int x = 6040; x <= 6050; x++)
            for (int z = 6000; z <= 6010; z++) level.m_46597_(new BlockPos(x, 64, z), KINDLING.m_49966_());
        BlockPos centre = new BlockPos(6045, 65, 6005);
        // Fire spread is off by default, so ignite places nothing and centre stays air.
        ControlledFireBlock.ignite(level, centre, null, 100);
        assertTrue(level.m_8055_(centre).isAir());
        try {
            host.console("/gartenex fire spread true");
            // With spread on, igniteArea with radius 1.5 around a point near centre must light at
            // least one fire cell at y 65.
            ControlledFireBlock.igniteArea(level, Vec3.m_82512_(centre).m_82520_(0, -0.5, 0), 1.5, null, 200);
            List<BlockPos> lit = fires();
            int most = lit.size();
            assertTrue(most > 0);
            BlockPos burning = lit.get(0);
            // A player put into the first burning cell drops from 20 to 16 after one tick, and the
            // damage type must be gartenex:molotov.
            ServerPlayer victim = player("P6Burnt", burning.m_123341_() + 0.5, burning.m_123343_() + 0.5);
            host.tick();
            assertEquals(16.0F, victim.m_21223_());
            assertEquals("gartenex:molotov", victim.getLastDamageSource().m_269150_().m_203543_().get().m_135782_().toString());
            // The victim is sent to 6000, 65, 6100, outside the scanned square. Over 200 ticks the
            // peak fire count must exceed the first count, showing spread, and must end at zero,
            // showing expiry.
            victim.m_6034_(6000, 65, 6100);
            for (int i = 0; i < 200; i++) {
                host.tick();
                most = Math.max(most, fires().size());
            }
            assertTrue(most > lit.size());
            assertTrue(fires().isEmpty());
        } finally {
            host.console("/gartenex reset all");
            // Cleanup covers one cell beyond the floor on every side, 13 by 13, on both the floor
            // layer and the fire layer, matching the square that fires() scans.
            for (int x = 6039; x <= 6051; x++)
                for (int z = 5999; z <= 6011; z++) {
                    level.m_7471_(new BlockPos(x, 65, z), false);
                    level.m_7471_(new BlockPos(x, 64, z), false);
                }
        }
    }

    /**
     * Lists every FIRE cell at y 65 over the 13 by 13 square around the floor, in x-then-z order.
     * Callers use the list's size and its first entry.
     */
    private List<BlockPos> fires() {
        List<BlockPos> found = new java.util.ArrayList<>();
        for (int x = 6039; x <= 6051; x++)
            for (int z = 5999; z <= 6011; z++)
                if (level.m_8055_(new BlockPos(x, 65, z)).is(SettingsContent.FIRE.get())) found.add(new BlockPos(x, 65, z));
        return found;
    }
}
