/*
 * Integration tests for the support gear: binoculars with radar, grapple, door locks with keys and
 * crowbar, mines, camo nets and goggles. Each test lays a GROUND floor, joins named players at
 * fixed spots and drives item use through ServerPlayerGameMode. Time moves only through host.tick,
 * and several checks sit exactly on a tick boundary, asserting one tick before a change and again
 * on the tick it happens. Every finally block clears its area, and where needed it also removes
 * teams, dropped items or lock entities, so the next test starts from an empty zone.
 */
package dev.gartenex.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.gartenex.Host;
import dev.gartenex.ModItems;
import dev.gartenex.client.RadarClient;
import dev.gartenex.tactical.GrenadeKind;
import dev.gartenex.tactical.TacticalGrenade;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

class SupportJobsTest {
    private static final Block GROUND = new Block(BlockBehaviour.Properties.of());
    private static final DoorBlock DOOR = new DoorBlock(BlockBehaviour.Properties.of());
    private final Launcher host = Host.get();
    private final ServerLevel level = host.server.m_129783_();

    /**
     * Joins a player by name, passes x, 65 and z to m_6034_, and passes yaw to m_146922_.
     */
    private ServerPlayer player(String name, double x, double z, float yaw) {
        ServerPlayer p = host.join(name);
        p.m_6034_(x, 65, z);
        p.m_146922_(yaw);
        return p;
    }

    /**
     * Fills the inclusive x and z ranges at y 64 with GROUND.
     */
    private void ground(int x1, int x2, int z1, int z2) {
        for (int x = x1; x <= x2; x++)
            for (int z = z1; z <= z2; z++) level.m_46597_(new BlockPos(x, 64, z), GROUND.m_49966_());
    }

    /**
     * Calls m_7471_ on every cell of the inclusive x and z ranges from y 64 to 68. That span
     * covers the floor, placed blocks, upper door halves at 66 and the two-high grapple wall.
     */
    private void clear(int x1, int x2, int z1, int z2) {
        for (int x = x1; x <= x2; x++)
            for (int y = 64; y <= 68; y++)
                for (int z = z1; z <= z2; z++) level.m_7471_(new BlockPos(x, y, z), false);
    }

    private static InteractionResult click(ServerPlayer player, BlockPos pos, Direction face) {
        return ServerPlayerGameMode.useItemOn(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), face, pos, false));
    }


    /**
     * Returns the text of the last displayed message. An empty list makes get(-1) throw
     * IndexOutOfBoundsException.
     */
    private static String lastMessage(ServerPlayer player) {
        return player.getDisplayedMessages().get(player.getDisplayedMessages().size() - 1).text().getString();
    }

    @Test
    void binocularsMarkAPlayerInSightForViewerAndAllies() {
        ground(6100, 6110, 6000, 6002);
        // viewer and target share row z 6000.5, six blocks apart. ally is two blocks to the side
        // on viewer's team, and target is on no team.
        ServerPlayer target = player("P6Target", 6106.5, 6000.5, 0);
        ServerPlayer ally = player("P6Spotter", 6100.5, 6002.5, 0);
        ServerPlayer viewer = player("P6Viewer", 6100.5, 6000.5, -90);
        PlayerTeam team = level.getScoreboard().addPlayerTeam("p6spot");
        level.getScoreboard().addPlayerToTeam("P6Viewer", team);
        level.getScoreboard().addPlayerToTeam("P6Spotter", team);
        try {
            viewer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SupportContent.BINOCULARS.get()));
            viewer.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.RADAR.get()));
            // The radar in the off hand is used first, then the binoculars in the main hand.
            ServerPlayerGameMode.useItem(viewer, InteractionHand.OFF_HAND);
            ServerPlayerGameMode.useItem(viewer, InteractionHand.MAIN_HAND);
            // Marking takes 40 ticks of use. Nothing is marked after 39, and on the 40th the
            // target is marked for both the viewer and the teammate.
            host.tick(39);
            assertFalse(SupportEvents.marked(viewer, target));
            host.tick();
            assertTrue(SupportEvents.marked(viewer, target));
            assertTrue(SupportEvents.marked(ally, target));
            assertEquals("hud.gartenex.marked P6Target", lastMessage(viewer));
            boolean reported = false;
            // Polls for up to 80 ticks until the radar client lists P6Target with its marked flag
            // set.
            for (int i = 0; i < 80 && !reported; i++) {
                host.tick();
                reported = RadarClient.contacts().stream().anyMatch(t -> t.name().equals("P6Target") && t.marked());
            }
            assertTrue(reported);

            // On the client side, using the binoculars on the local player and then rendering the
            // support_binoculars overlay at 854 by 480 must draw the binoculars hint.
            Minecraft mc = Minecraft.getInstance();
            mc.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SupportContent.BINOCULARS.get()));
            SupportContent.BINOCULARS.get().m_7203_(mc.level, mc.player, InteractionHand.MAIN_HAND);
            GuiGraphics g = new GuiGraphics();
            host.overlays.get(new ResourceLocation("gartenex", "support_binoculars")).render(new ForgeGui(mc), g, 0, 854, 480);
            assertTrue(g.drawnText.contains("hud.gartenex.binoculars"));
            mc.player.m_5810_();

            // After viewer releases the binoculars, the mark must be gone within 300 ticks.
            viewer.releaseUsingItem();
            host.tick(300);
            assertFalse(SupportEvents.marked(viewer, target));
        } finally {
            level.getScoreboard().removePlayerTeam(team);
            clear(6100, 6110, 6000, 6002);
        }
    }

    @Test
    void grapplePullsThePlayerToTheFaceAndMissesSayWhy() {
        ground(6200, 6206, 6000, 6000);
        // A two-high wall at x 6205 stands on the climber's row. The climber starts at 6200.5, and
        // watcher stands three blocks to the side.
        BlockPos wall = new BlockPos(6205, 65, 6000);
        level.m_46597_(wall, GROUND.m_49966_());
        level.m_46597_(wall.m_7494_(), GROUND.m_49966_());
        ServerPlayer watcher = player("P6RopeWatcher", 6200.5, 6003.5, 0);
        ServerPlayer climber = player("P6Climber", 6200.5, 6000.5, -90);
        try {
            climber.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SupportContent.GRAPPLE.get()));
            ServerPlayerGameMode.useItem(climber, InteractionHand.MAIN_HAND);
            // Starting the grapple sends the watcher a Rope message whose active flag is true.
            assertTrue(watcher.f_8906_.sentMessages().stream().anyMatch(m -> m instanceof SupportNetwork.Rope r && r.active()));
            double start = climber.m_20182_().distanceTo(Vec3.m_82512_(wall));
            host.tick();
            host.tick();
            // Two ticks must already bring the climber closer to the wall's centre.
            assertTrue(climber.m_20182_().distanceTo(Vec3.m_82512_(wall)) < start);
            // Ticks until m_6117_ turns false, at most 60 times. The climber must then be within
            // 0.3 of 6204.2, 67.1, 6000.5.
            for (int i = 0; i < 60 && climber.m_6117_(); i++) host.tick();
            assertFalse(climber.m_6117_());
            assertTrue(climber.m_20182_().distanceTo(new Vec3(6204.2, 67.1, 6000.5)) < 0.3);

            // A second use from that spot misses: it reports hook_miss, and m_6117_ stays false.
            ServerPlayerGameMode.useItem(climber, InteractionHand.MAIN_HAND);
            assertEquals("hud.gartenex.hook_miss", lastMessage(climber));
            assertFalse(climber.m_6117_());

            // Back at the start, a use released after one tick sends the watcher an inactive Rope.
            // The m_41519_ check for GRAPPLE is then still true after 9 ticks and false after the
            // 10th.
            climber.m_6034_(6200.5, 65, 6000.5);
            ServerPlayerGameMode.useItem(climber, InteractionHand.MAIN_HAND);
            host.tick();
            climber.releaseUsingItem();
            assertTrue(watcher.f_8906_.sentMessages().get(watcher.f_8906_.sentMessages().size() - 1) instanceof SupportNetwork.Rope r && !r.active());
            host.tick(9);
            assertTrue(climber.m_36335_().m_41519_(SupportContent.GRAPPLE.get()));
            host.tick();
            assertFalse(climber.m_36335_().m_41519_(SupportContent.GRAPPLE.get()));
        } finally {
            clear(6200, 6206, 6000, 6000);
        }
    }

    @Test
    void doorLocksKeysAndCrowbar() {
        ground(6300, 6306, 5998, 6002);
        BlockPos door = new BlockPos(6300, 65, 6000), other = new BlockPos(6304, 65, 6000);
        // Each door is a lower state plus an upper state with half UPPER one block higher. Both
        // doors share the row z 6000, four blocks apart.
        for (BlockPos p : List.of(door, other)) {
            level.m_46597_(p, DOOR.m_49966_());
            level.m_46597_(p.m_7494_(), DOOR.m_49966_().m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER));
        }
        ServerPlayer stranger = player("P6Stranger", 6301.5, 5998.5, 0);
        ServerPlayer owner = player("P6Locksmith", 6300.5, 5998.5, 0);
        try {
            // The lock goes on through the lower half. With f_35977_ set to 1, owner's held stack
            // must be a key that matches the lock entity's m_20148_.
            owner.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SupportContent.LOCK.get()));
            click(owner, door, Direction.NORTH);
            DoorLockEntity lock = DoorLockEntity.at(level, door);
            owner.m_150109_().f_35977_ = 1;
            assertTrue(KeyItem.matches(owner.m_21205_(), lock.m_20148_()));

            // A stranger clicking the upper half gets the locked message and the door stays shut.
            // The key holder's click on the same half opens it.
            click(stranger, door.m_7494_(), Direction.NORTH);
            assertEquals("hud.gartenex.locked", lastMessage(stranger));
            assertFalse(open(door));
            click(owner, door.m_7494_(), Direction.NORTH);
            assertTrue(open(door));
            // An opened door stays open through tick 59 and is shut on tick 60.
            host.tick(59);
            assertTrue(open(door));
            host.tick();
            assertFalse(open(door));

            // A sneaking click with the key removes the lock entity, so at() returns null for that
            // door.
            owner.setShiftKeyDown(true);
            click(owner, door, Direction.NORTH);
            owner.setShiftKeyDown(false);
            assertTrue(lock.m_213877_());
            assertNull(DoorLockEntity.at(level, door));

            owner.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SupportContent.LOCK.get()));
            click(owner, other, Direction.NORTH);
            DoorLockEntity second = DoorLockEntity.at(level, other);
            // The crowbar needs three clicks 13 ticks apart. The door is still shut before each
            // click, and after the third it is open and the lock entity is removed.
            stranger.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SupportContent.CROWBAR.get()));
            for (int hit = 0; hit < 3; hit++) {
                assertFalse(open(other));
                click(stranger, other, Direction.NORTH);
                host.tick(13);
            }
            assertTrue(open(other));
            assertTrue(second.m_213877_());
        } finally {
            // Calls m_146870_ on lock entities and dropped items inside a box around the whole
            // area, then clears the blocks.
            level.getEntities(null, new AABB(6290, 60, 5990, 6310, 70, 6010), e -> e instanceof DoorLockEntity || e instanceof ItemEntity)
                    .forEach(e -> e.m_146870_());
            clear(6300, 6306, 5998, 6002);
        }
    }

    /**
     * Reads the boolean f_52727_ from the lower half's state.
     */
    private boolean open(BlockPos door) {
        return level.m_8055_(door).m_61143_(DoorBlock.f_52727_);
    }

    @Test
    void petalMineArmsSparesItsOwnerAndBlowsUnderOthers() {
        ground(6400, 6410, 6000, 6004);
        // Each mine is placed by clicking the floor block below its position. spare is the second
        // mine from the same stack of two.
        BlockPos mine = new BlockPos(6402, 65, 6002), spare = new BlockPos(6408, 65, 6002);
        ServerPlayer sapper = player("P6Sapper", 6400.5, 6000.5, 0);
        ServerPlayer victim = player("P6Stepper", 6404.5, 6004.5, 0);
        ServerPlayer bystander = player("P6Bystander", 6406.5, 6000.5, 0);
        try {
            sapper.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SupportContent.MINE_ITEM.get(), 2));
            click(sapper, mine.m_7495_(), Direction.UP);
            click(sapper, spare.m_7495_(), Direction.UP);
            // Arming takes 20 ticks: the mine is unarmed after 19 and armed on the 20th.
            host.tick(19);
            assertFalse(level.m_8055_(mine).m_61143_(MineBlock.ARMED));
            host.tick();
            assertTrue(level.m_8055_(mine).m_61143_(MineBlock.ARMED));

            // The owner standing on the armed mine leaves it intact, and so does a sneaking
            // stepper. Once the stepper stops sneaking, it blows within 2 ticks, hurting the
            // stepper but not the bystander about 4.5 blocks away.
            sapper.m_6034_(6402.5, 65, 6002.5);
            host.tick(2);
            victim.m_6034_(6402.5, 65, 6002.5);
            victim.setShiftKeyDown(true);
            host.tick(2);
            assertTrue(level.m_8055_(mine).m_60713_(SupportContent.MINE.get()));
            victim.setShiftKeyDown(false);
            host.tick(2);
            assertTrue(level.m_8055_(mine).isAir());
            assertTrue(victim.m_21223_() < 20.0F);
            assertEquals(20.0F, bystander.m_21223_());

            // An empty-handed sneaking click by the owner removes spare. A dropped MINE_ITEM must
            // then lie in the box around spare grown by m_82400_(1).
            sapper.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            sapper.setShiftKeyDown(true);
            click(sapper, spare, Direction.UP);
            assertTrue(level.m_8055_(spare).isAir());
            assertFalse(level.getEntities(null, new AABB(spare).m_82400_(1), e -> e instanceof ItemEntity item
                    && item.getItem().m_150930_(SupportContent.MINE_ITEM.get())).isEmpty());
        } finally {
            // Removes every item entity around the area, including the mine dropped by the pickup.
            level.getEntities(null, new AABB(6390, 60, 5990, 6420, 70, 6010), e -> e instanceof ItemEntity).forEach(e -> e.m_146870_());
            clear(6400, 6410, 6000, 6004);
        }
    }

    @Test
    void camoNetFacesTheClickedFaceAndGogglesQuarterAFlash() {
        ground(6500, 6510, 6000, 6004);
        BlockPos post = new BlockPos(6500, 65, 6000);
        level.m_46597_(post, GROUND.m_49966_());
        ServerPlayer rigger = player("P6Rigger", 6500.5, 6002.5, 0);
        ServerPlayer bare = player("P6Bare", 6503.5, 6002.5, -90), goggled = player("P6Goggled", 6509.5, 6002.5, 90);
        try {
            rigger.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SupportContent.NET_ITEM.get()));
            // Clicking the post's east face places the net in the neighbour on that side, with
            // FACING EAST.
            click(rigger, post, Direction.EAST);
            BlockState net = level.m_8055_(post.m_121945_(Direction.EAST));
            assertTrue(net.m_60713_(SupportContent.NET.get()));
            assertEquals(Direction.EAST, net.m_61143_(CamoNetBlock.FACING));

            // The flash is placed at 6506.5, 66, three blocks from bare at 6503.5 and three from
            // goggled at 6509.5. Only goggled wears GOGGLES in the head slot.
            goggled.m_8061_(EquipmentSlot.HEAD, new ItemStack(SupportContent.GOGGLES.get()));
            TacticalGrenade flash = new TacticalGrenade(level, rigger, GrenadeKind.FLASH);
            flash.m_6034_(6506.5, 66, 6002.5);
            flash.m_20242_(true);
            level.m_7967_(flash);
            // After 24 ticks the grenade is removed. goggled's m_19557_ for effect f_19610_ must
            // be max(1, bare's / 4), so 200 becomes 50 and 3 becomes 1.
            host.tick(24);
            assertTrue(flash.m_213877_());
            int full = bare.m_21124_(MobEffects.f_19610_).m_19557_();
            assertEquals(Math.max(1, full / 4), goggled.m_21124_(MobEffects.f_19610_).m_19557_());
        } finally {
            // clear runs up to y 68, which also removes the post and the net beside it.
            clear(6500, 6510, 6000, 6004);
        }
    }
}
