/*
 * Drives the recon gear through the same in-process host. It covers battery charge limits, drones
 * that are deployed, loaded with a battery and C4, flown from a tablet and packed again, the
 * projector that stops projectiles, the charger, bandages, server config seeding world settings,
 * and the hooks into the tacz gun mod. Helpers put each player on a single ground block, click
 * block tops and deploy drones. flyable chains deployment, battery insertion and tablet binding so
 * that a test starts from a drone the client can control. There is no AfterEach, so cleanup and
 * the restoring of changed settings happen inside the tests themselves.
 */
package dev.gartenex.recon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.entity.EntityKineticBullet;
import dev.gartenex.Host;
import dev.gartenex.ModItems;
import dev.gartenex.fieldgear.FieldContent;
import dev.gartenex.fieldgear.FieldNetwork;
import dev.gartenex.update.UpdateContent;
import dev.gartenex.client.DroneClient;
import dev.gartenex.electronics.ElectronicContent;
import dev.gartenex.settings.WorldSettings;
import dev.gartenex.tactical.TacticalContent;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

class ReconTest {
    private static final Block GROUND = new Block(BlockBehaviour.Properties.of());
    private final Launcher host = Host.get();
    private final ServerLevel level = host.server.m_129783_();

    /**
     * Puts the player at y 65 above a ground block at y 64, in the block column that contains (x,
     * z).
     */
    private ServerPlayer join(String name, double x, double z) {
        ServerPlayer player = host.join(name);
        player.moveTo(x, 65, z, 0, 0);
        level.setBlock(new BlockPos((int) Math.floor(x), 64, (int) Math.floor(z)), GROUND.defaultBlockState(), 3);
        return player;
    }

    private static void hold(ServerPlayer player, ItemStack stack) { player.setItemInHand(InteractionHand.MAIN_HAND, stack); }


    /**
     * Newest displayed message; the tests compare it either with a key or with full text.
     */
    private String lastMessage(ServerPlayer player) {
        List<net.minecraft.world.entity.player.Player.Message> all = player.getDisplayedMessages();
        return all.get(all.size() - 1).text().getString();
    }

    /** Right-clicks the top of the block at pos with the main hand. */
    private static void click(ServerPlayer player, BlockPos pos) {
        // The hit point is the block centre raised half a block, which lies on the top face named
        // by Direction.UP.
        ServerPlayerGameMode.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos).m_82520_(0, 0.5, 0), Direction.UP, pos, false));
    }

    /**
     * Places ground at on, clicks its top with the item and returns the first drone within one
     * block; get(0) throws if no drone appeared.
     */
    private DroneEntity deploy(ServerPlayer owner, ItemStack item, BlockPos on) {
        level.setBlock(on, GROUND.defaultBlockState(), 3);
        hold(owner, item);
        click(owner, on);
        return level.getEntitiesOfClass(DroneEntity.class, new AABB(on).m_82400_(1), d -> true).get(0);
    }

    @Test
    void batteriesKeepChargeCappedAtCapacity() {
        ItemStack battery = new ItemStack(ReconContent.BATTERY.get());
        // Setting 99,999 stores only the 6000 capacity under the Charge tag.
        BatteryItem.setEnergy(battery, 99_999);
        assertEquals(6000, battery.m_41783_().m_128451_("Charge"));
        // Other battery kinds report their own full charge when made through charged.
        assertEquals(2500, BatteryItem.energy(BatteryItem.charged(ElectronicContent.MINI_BATTERY.get())));
        assertEquals(16000, BatteryItem.energy(BatteryItem.charged(ElectronicContent.REINFORCED_BATTERY.get())));
        // Consuming 4500 from 6000 returns the whole 4500 and leaves 1500.
        assertEquals(4500, BatteryItem.consume(battery, 4500));
        // For that quarter-full battery the item's method gives 3, against 13 for a full one.
        assertEquals(3, battery.m_41720_().m_142158_(battery));
        assertEquals(13, BatteryItem.charged().m_41720_().m_142158_(BatteryItem.charged()));
    }

    @Test
    void droneDeploysFillsAndPacksForItsOwnerOnly() {
        ServerPlayer stranger = join("P7Stranger", 7010.5, 3.5);
        ServerPlayer owner = join("P7Pilot", 7010.5, 0.5);
        // Limits drones to one for this test; the limit is reset at its end.
        WorldSettings.get(host.server).set("limits drones", "1");
        DroneEntity drone = deploy(owner, new ItemStack(ReconContent.DRONE.get()), new BlockPos(7010, 64, 1));
        assertTrue(drone.ownedBy(owner));
        assertTrue(owner.m_21205_().m_41619_());
        hold(owner, new ItemStack(ReconContent.DRONE.get()));
        // A second deployment is refused: the item stays in hand and the message names the limit
        // of 1.
        click(owner, new BlockPos(7010, 64, 1));
        assertEquals(1, owner.m_21205_().m_41613_());
        assertEquals("Tactical Camo: drones limit reached (1).", lastMessage(owner));
        hold(owner, ItemStack.f_41583_);

        // A stranger's battery is refused with not_owner, and the drone stays at 0 energy.
        hold(stranger, BatteryItem.charged());
        ServerPlayerGameMode.interact(stranger, drone, InteractionHand.MAIN_HAND);
        assertEquals("message.gartenex.not_owner", lastMessage(stranger));
        assertEquals(0, drone.energy());

        // The owner's battery charges the drone, and the C4 is taken from the hand.
        hold(owner, BatteryItem.charged());
        ServerPlayerGameMode.interact(owner, drone, InteractionHand.MAIN_HAND);
        hold(owner, new ItemStack(TacticalContent.C4.get()));
        ServerPlayerGameMode.interact(owner, drone, InteractionHand.MAIN_HAND);
        assertTrue(owner.m_21205_().m_41619_());
        // Arming takes 40 ticks: the drone is not armed after 39 and is armed after the 40th.
        host.tick(39);
        assertFalse(drone.armed());
        host.tick();
        assertTrue(drone.armed());
        // Health is set to 12 to check that it survives packing.
        drone.m_21153_(12);

        // A sneaking interaction packs the drone back into the owner's hand.
        owner.setShiftKeyDown(true);
        ServerPlayerGameMode.interact(owner, drone, InteractionHand.MAIN_HAND);
        owner.setShiftKeyDown(false);
        assertTrue(drone.m_213877_());
        ItemStack packed = owner.m_21205_();
        DroneEntity again = deploy(owner, packed, new BlockPos(7010, 64, 6));
        // The redeployed drone keeps its state: 6000 less the 40 used over those 40 ticks, still
        // armed, and 12 health.
        assertEquals(6000 - 40, again.energy());
        assertTrue(again.armed());
        assertEquals(12, again.m_21223_());
        again.m_146870_();
        WorldSettings.get(host.server).reset("limits drones");
        host.leave(stranger);
    }

    /** A drone of the owner's with a full battery, its tablet bound in the owner's hand. */
    private DroneEntity flyable(ServerPlayer owner, BlockPos on) {
        // Order matters: the battery goes in before the sneaking tablet interaction that binds the
        // tablet, and the tablet stays in the main hand for startSession.
        DroneEntity drone = deploy(owner, new ItemStack(ReconContent.DRONE.get()), on);
        hold(owner, BatteryItem.charged());
        ServerPlayerGameMode.interact(owner, drone, InteractionHand.MAIN_HAND);
        hold(owner, new ItemStack(ReconContent.TABLET.get()));
        owner.setShiftKeyDown(true);
        ServerPlayerGameMode.interact(owner, drone, InteractionHand.MAIN_HAND);
        owner.setShiftKeyDown(false);
        return drone;
    }

    private void startSession(ServerPlayer pilot) {
        // Uses the item in the main hand and ticks once so the client can switch into drone
        // control.
        ServerPlayerGameMode.useItem(pilot, InteractionHand.MAIN_HAND);
        host.tick();
        assertTrue(DroneClient.active());
    }

    @Test
    void tabletFliesTheDroneFromTheClient() {
        ServerPlayer pilot = join("P7Tablet", 7020.5, 0.5);
        DroneEntity drone = flyable(pilot, new BlockPos(7020, 64, 2));
        assertEquals(drone.m_20148_(), TabletItem.bound(pilot.m_21205_()));
        startSession(pilot);
        Minecraft mc = Minecraft.m_91087_();
        // The client's entity from m_91288_ now has the drone's id.
        assertEquals(drone.m_19879_(), mc.m_91288_().m_19879_());

        // Facing +x with the client key held down, the drone gets three ticks to start moving.
        // Twenty more ticks then move it exactly 8 blocks along x, 0.4 a tick, keep z at 2.5 and
        // use 20 energy, one a tick.
        pilot.m_146922_(-90);
        mc.f_91066_.f_92085_.setDown(true);
        host.tick(3);
        double x = drone.m_20185_();
        int energy = drone.energy();
        host.tick(20);
        mc.f_91066_.f_92085_.setDown(false);
        assertEquals(8.0, drone.m_20185_() - x, 1.0E-6);
        assertEquals(2.5, drone.m_20189_(), 1.0E-6);
        assertEquals(energy - 20, drone.energy());

        // A Control packet whose first value is 1 ends the session, and the client returns to its
        // own player.
        ReconNetwork.CHANNEL.sendToServer(new ReconNetwork.Control(1, 0, 0, 0, 0, 0));
        assertFalse(DroneClient.active());
        assertSame(mc.f_91074_, mc.m_91288_());
        drone.m_146870_();
        host.leave(pilot);
    }

    @Test
    void sessionEndsWithoutTabletBeyondRangeOnHurtAndLogout() {
        ServerPlayer pilot = join("P7Session", 7040.5, 0.5);
        DroneEntity drone = flyable(pilot, new BlockPos(7040, 64, 2));
        ItemStack tablet = pilot.m_21205_();
        startSession(pilot);
        // Emptying the hand ends the session on the next tick.
        hold(pilot, ItemStack.f_41583_);
        host.tick();
        assertFalse(DroneClient.active());

        hold(pilot, tablet);
        startSession(pilot);
        // Moving the drone 100 blocks away ends the session with the drone_range message.
        drone.m_6021_(7140.5, 65.2, 2.5);
        host.tick();
        assertFalse(DroneClient.active());
        assertEquals("message.gartenex.drone_range", lastMessage(pilot));

        drone.m_6021_(7040.5, 65.2, 2.5);
        startSession(pilot);
        // Any damage to the pilot ends the session with drone_operator_hit.
        pilot.m_6469_(level.m_269111_().generic(), 1);
        assertFalse(DroneClient.active());
        assertEquals("message.gartenex.drone_operator_hit", lastMessage(pilot));

        startSession(pilot);
        // Leaving the server ends the session as well.
        host.leave(pilot);
        assertFalse(DroneClient.active());
        drone.m_146870_();
    }

    @Test
    void armedDroneDetonatesAsItsOwnersC4() {
        ServerPlayer victim = join("P7Victim", 7030.5, 4.5);
        ServerPlayer pilot = join("P7Bomber", 7030.5, 0.5);
        DroneEntity drone = flyable(pilot, new BlockPos(7030, 64, 3));
        // The bound tablet moves to the off hand, so C4 can be loaded from the main hand and the
        // session started from the off hand.
        pilot.setItemInHand(InteractionHand.OFF_HAND, pilot.m_21205_());
        hold(pilot, new ItemStack(TacticalContent.C4.get()));
        ServerPlayerGameMode.interact(pilot, drone, InteractionHand.MAIN_HAND);
        ServerPlayerGameMode.useItem(pilot, InteractionHand.OFF_HAND);
        host.tick();
        assertTrue(DroneClient.active());

        // A press right after loading does nothing, because arming needs 40 ticks.
        DroneClient.DETONATE.setDown(true);
        host.tick();
        DroneClient.DETONATE.setDown(false);
        assertFalse(drone.m_213877_());
        assertTrue(DroneClient.active());

        host.tick(40);
        Vec3 at = drone.m_20182_();
        // Particle count before the blast, so the new particles can be found at the end of the
        // list.
        int particles = level.particles.size();
        DroneClient.DETONATE.setDown(true);
        host.tick();
        DroneClient.DETONATE.setDown(false);
        // The press now removes the drone, ends the session, adds particles at the drone's x and
        // hurts the nearby victim.
        assertTrue(drone.m_213877_());
        assertFalse(DroneClient.active());
        assertTrue(level.particles.size() > particles);
        assertEquals(at.f_82479_, level.particles.get(level.particles.size() - 1).x(), 1.0E-6);
        assertTrue(victim.m_21223_() < victim.m_21233_());
        host.leave(pilot);
        host.leave(victim);
    }

    /**
     * Spawns an arrow at from with the given motion, then runs three ticks so it can reach its
     * target.
     */
    private void shoot(Vec3 from, Vec3 motion) {
        Arrow arrow = new Arrow(net.minecraft.world.entity.EntityType.ARROW, level);
        arrow.m_146884_(from);
        arrow.m_20256_(motion);
        level.m_7967_(arrow);
        host.tick(3);
    }

    @Test
    void projectorStopsProjectilesCrossingItsFace() {
        ServerPlayer player = join("P7Shield", 7050.5, 0.5);
        BlockPos pos = new BlockPos(7050, 65, 2);
        level.setBlock(pos.m_7495_(), GROUND.defaultBlockState(), 3);
        hold(player, new ItemStack(ReconContent.PROJECTOR_ITEM.get()));
        // Placing on the floor block puts the projector at pos.
        click(player, pos.m_7495_());
        PowerBlockEntity projector = (PowerBlockEntity) level.m_7702_(pos);
        hold(player, BatteryItem.charged());
        // A battery switches it on; clicking with an empty hand switches it off, and again on.
        click(player, pos);
        assertTrue(projector.active());
        hold(player, ItemStack.f_41583_);
        click(player, pos);
        assertFalse(projector.active());
        click(player, pos);
        assertTrue(projector.active());
        int energy = projector.energy();
        host.tick(20);
        // Twenty active ticks with no hits take 40 energy.
        assertEquals(energy - 40, projector.energy());

        // Unit vector pointing out of the facing side.
        Vec3 normal = Vec3.m_82528_(projector.facing().m_122436_());
        for (int hit = 1; hit <= 4; hit++) {
            energy = projector.energy();
            // Each arrow starts 3 blocks out along that vector and flies back at 1.5 a tick, so it
            // crosses the face.
            shoot(projector.center().m_82549_(normal.m_82490_(3)), normal.m_82490_(-1.5));
            // Stopped at the start of the third tick: 100 for the hit, 2 a tick while on; the fourth overheats it.
            assertEquals(energy - 100 - (hit < 4 ? 6 : 4), projector.energy());
            // Cooldown stays 0 for the first three hits and reads 99 after the fourth, which also
            // switches the projector off.
            assertEquals(hit < 4 ? 0 : 99, projector.cooldown());
        }
        assertFalse(projector.active());

        // Horizontal vector at right angles to the normal, so the next arrows come at the side
        // instead of the face.
        Vec3 side = new Vec3(normal.f_82481_, 0, -normal.f_82479_);
        for (int hit = 1; hit <= 4; hit++) shoot(Vec3.m_82512_(pos).m_82549_(side.m_82490_(3)), side.m_82490_(-1.5));
        // Four side hits break the projector: its spot is air, and exactly one dropped item that
        // BatteryItem.isHeavy accepts lies within a block.
        assertTrue(level.m_8055_(pos).isAir());
        assertEquals(1, level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).m_82400_(1), e -> BatteryItem.isHeavy(e.getItem())).size());
        host.leave(player);
    }

    @Test
    void chargerTurnsCoalIntoBatteryCharge() {
        ServerPlayer player = join("P7Charger", 7060.5, 0.5);
        BlockPos pos = new BlockPos(7060, 65, 2);
        level.setBlock(pos.m_7495_(), GROUND.defaultBlockState(), 3);
        hold(player, new ItemStack(ReconContent.CHARGER_ITEM.get()));
        click(player, pos.m_7495_());
        ItemStack battery = new ItemStack(ReconContent.BATTERY.get());
        // 60 short of the 6000 cap.
        BatteryItem.setEnergy(battery, 5940);
        hold(player, battery);
        click(player, pos);
        // A stack of two; one click feeds one and leaves one in hand.
        hold(player, new ItemStack(Items.f_42413_, 2));
        click(player, pos);
        assertEquals(1, player.m_21205_().m_41613_());
        host.tick(5);
        // Five ticks raise the stored charge from 5940 to 5970, 6 a tick. Ten more ticks would
        // pass 6000, but the value stops at the cap.
        assertEquals(5970, ((PowerBlockEntity) level.m_7702_(pos)).energy());
        host.tick(10);
        hold(player, ItemStack.f_41583_);
        // An empty-hand click gives back the battery at 6000.
        click(player, pos);
        assertEquals(6000, BatteryItem.energy(player.m_21205_()));
        host.leave(player);
    }

    @Test
    void bandageHealsAPatientInReach() {
        ServerPlayer patient = join("P7Patient", 7072.5, 0.5);
        ServerPlayer medic = join("P7Medic", 7070.5, 0.5);
        // The patient starts at 10 health, two blocks from the medic.
        patient.m_21153_(10);
        hold(medic, new ItemStack(ReconContent.BANDAGE.get(), 2));
        ServerPlayerGameMode.interact(medic, patient, InteractionHand.MAIN_HAND);
        // 40 ticks of bandaging heal 6, up to 16, and use one bandage.
        host.tick(40);
        assertEquals(16, patient.m_21223_());
        assertEquals(1, medic.m_21205_().m_41613_());

        // A second bandaging stops once the patient moves to x 7080.5, ten blocks from the medic.
        ServerPlayerGameMode.interact(medic, patient, InteractionHand.MAIN_HAND);
        host.tick(5);
        patient.m_6021_(7080.5, 65, 0.5);
        host.tick();
        assertFalse(medic.m_6117_());

        medic.m_21153_(10);
        // Used with no target, the bandage heals the medic to 16 and leaves the patient at 16.
        ServerPlayerGameMode.useItem(medic, InteractionHand.MAIN_HAND);
        host.tick(40);
        assertEquals(16, medic.m_21223_());
        assertEquals(16, patient.m_21223_());
        host.leave(medic);
        host.leave(patient);
    }

    @Test
    void serverConfigSeedsANewWorldsSettings() {
        assertTrue(ReconConfig.SPEC.isLoaded());
        // A new MinecraftServer with one level seeds its world settings from ReconConfig, so
        // energy battery reads 8000. The finally block puts CAPACITY back to 6000 for other tests.
        ReconConfig.CAPACITY.set(8000);
        try {
            net.minecraft.server.MinecraftServer world = new net.minecraft.server.MinecraftServer();
            world.addLevel(new ServerLevel(world, level.m_46472_(), level.dimensionType(), 0L));
            assertEquals("8000", dev.gartenex.settings.WorldSettings.get(world).value("energy battery"));
        } finally {
            ReconConfig.CAPACITY.set(6000);
        }
    }

    private EntityKineticBullet bullet(ServerPlayer shooter, Vec3 at, Vec3 motion) {
        // A tacz kinetic bullet for the gun id ak47, given a position and motion but not added to
        // the level.
        EntityKineticBullet bullet = new EntityKineticBullet(level, shooter, new ResourceLocation("tacz", "ak47"), 10, 3);
        bullet.m_146884_(at);
        bullet.m_20256_(motion);
        return bullet;
    }

    /**
     * Returns true when a listener cancelled the event.
     */
    private static boolean post(Event event) { return MinecraftForge.EVENT_BUS.post(event); }

    @Test
    void taczHitsMeetShieldsArmourAndGlass() {
        assertTrue(ModList.get().isLoaded("tacz"));
        ServerPlayer shooter = join("P7Gunner", 7090.5, 9.5);
        ServerPlayer target = join("P7Target", 7090.5, 0.5);
        Vec3 ahead = target.m_20182_().m_82520_(0, 1, 3);
        // A full reinforced_red armour set goes on the target.
        for (var piece : ModItems.ARMOR.get("reinforced_red")) target.m_8061_(piece.get().m_40402_(), new ItemStack(piece.get()));
        // The first event, built with true and a base of 2.5, is not cancelled, but listeners
        // lower its base amount to 1.6.
        EntityHurtByGunEvent.Pre head = new EntityHurtByGunEvent.Pre(bullet(shooter, ahead, new Vec3(0, 0, -3)), target, 10, true, 2.5F);
        assertFalse(post(head));
        assertEquals(1.6F, head.getBaseAmount(), 1.0E-6);

        // Holding the riot shield after an Action 0 packet makes the hit cancelled; a second
        // Action 0 follows it.
        hold(target, new ItemStack(FieldContent.RIOT_SHIELD.get()));
        FieldNetwork.CHANNEL.sendToServer(new FieldNetwork.Action(0));
        assertTrue(post(new EntityHurtByGunEvent.Pre(bullet(shooter, ahead, new Vec3(0, 0, -3)), target, 10, false, 2.5F)));
        FieldNetwork.CHANNEL.sendToServer(new FieldNetwork.Action(0));

        // A charged projector facing south at z -4, with the target moved to z -2.5, cancels the
        // hit as well. The block is removed afterwards.
        BlockPos projector = new BlockPos(7090, 64, -4);
        level.setBlock(projector, ReconContent.PROJECTOR.get().defaultBlockState().m_61124_(PowerBlock.FACING, Direction.SOUTH), 3);
        ((PowerBlockEntity) level.m_7702_(projector)).putBattery(BatteryItem.charged());
        target.m_6021_(7090.5, 65, -2.5);
        assertTrue(post(new EntityHurtByGunEvent.Pre(bullet(shooter, ahead, new Vec3(0, 0, -3)), target, 10, false, 2.5F)));
        level.removeBlock(projector, false);

        // A glass block from UpdateContent stands at (7090, 66, 5). The bullet added to the level
        // is gone within two ticks and carries the TacticalGlassBlocked flag.
        level.setBlock(new BlockPos(7090, 66, 5), UpdateContent.GLASS.get().defaultBlockState(), 3);
        EntityKineticBullet shot = new EntityKineticBullet(level, shooter, new ResourceLocation("tacz", "ak47"), 10, 3);
        shot.m_20256_(new Vec3(0, 0, -3));
        level.m_7967_(shot);
        host.tick(2);
        assertTrue(shot.m_213877_());
        assertTrue(shot.getPersistentData().m_128471_("TacticalGlassBlocked"));
        // The armour is cleared so later tests start unarmoured.
        for (var piece : ModItems.ARMOR.get("reinforced_red")) target.m_8061_(piece.get().m_40402_(), ItemStack.f_41583_);
        host.leave(target);
        host.leave(shooter);
    }

    @Test
    void withoutTaczRegisterDoesNothing() throws Exception {
        // Reaches ModList's private loaded set and TaczCompat's static gunIndex through
        // reflection.
        java.lang.reflect.Field loadedField = ModList.class.getDeclaredField("loaded");
        java.lang.reflect.Field gunIndex = TaczCompat.class.getDeclaredField("gunIndex");
        loadedField.setAccessible(true);
        gunIndex.setAccessible(true);
        @SuppressWarnings("unchecked") java.util.Set<String> loaded = (java.util.Set<String>) loadedField.get(ModList.get());
        Object found = gunIndex.get(null);
        // gunIndex is set while tacz counts as loaded.
        assertNotNull(found);
        // With tacz taken out of the loaded set and gunIndex cleared, register must leave gunIndex
        // null. The finally block restores both so later tests still see tacz.
        loaded.remove("tacz");
        gunIndex.set(null, null);
        try {
            TaczCompat.register();
            assertNull(gunIndex.get(null));
        } finally {
            loaded.add("tacz");
            gunIndex.set(null, found);
        }
    }
}
