/*
 * Checks the mod's explosives and field gear in the host's server level: planting, beeping, blast
 * and defusal of the timed bomb; frag and molotov throws; smoke, signal, gas and fire fields;
 * flashbang blindness and its screen overlay; the C4 limit, arming and detonator; the radar
 * jammer; sandbags and the author note; and a block-only blast. Each test keeps to its own x range
 * (5000, 5020, 5060 and on). Shared helpers lay a floor at y 64, stand players at y 65, turn them
 * with look and search a small box with near. Time moves only through host.tick, so each asserted
 * tick count is a fuse or duration under test.
 */
package dev.gartenex.tactical;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.gartenex.Host;
import dev.gartenex.bomb.BombContent;
import dev.gartenex.bomb.TimedBomb;
import dev.gartenex.client.GuideScreen;
import dev.gartenex.operations.CombatEffects;
import dev.gartenex.operations.OperationContent;
import dev.gartenex.settings.CombatRules;
import dev.gartenex.support.SupportContent;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

/** Issue 5: timed bomb, grenades and fields, flashbang, C4 and detonator, radar jammer, sandbags and the author note. */
class ExplosivesTest {
    private final Launcher host = Host.get();
    private final ServerLevel level = host.server.m_129783_();

    /**
     * Passes every position of the inclusive rectangle x0..x1 by z0..z1 at height 64 to
     * level.m_46597_ with the sandbag default state; players and entities in the tests stand at y
     * 65, on that layer.
     */
    private void floor(int x0, int z0, int x1, int z1) {
        for (int x = x0; x <= x1; x++)
            for (int z = z0; z <= z1; z++) level.m_46597_(new BlockPos(x, 64, z), TacticalContent.SANDBAGS.get().defaultBlockState());
    }

    private ServerPlayer player(String name, double x, double z) {
        ServerPlayer p = host.join(name);
        p.moveTo(x, 65, z, 0, 0);
        return p;
    }

    /**
     * Finds both angles from d, the vector from e.m_146892_() to the target. The first is
     * atan2(-d.x, d.z), so a target along +z gives 0 and one along +x gives -90 degrees. The
     * second is atan2(-d.y, horizontal length), so a target one block down and one across gives
     * 45, positive when looking down.
     */
    private static void look(Entity e, Vec3 at) {
        Vec3 d = at.subtract(e.m_146892_());
        e.m_146922_((float) Math.toDegrees(Math.atan2(-d.x, d.z)));
        e.m_146926_((float) Math.toDegrees(Math.atan2(-d.y, Math.sqrt(d.x * d.x + d.z * d.z))));
    }

    /**
     * Traces blocks only, ignoring fluids, from the eye point to 5 blocks along p.m_20154_(),
     * giving the block face that useItemOn is aimed at.
     */
    private BlockHitResult pick(Player p) {
        Vec3 eye = p.m_146892_();
        return level.m_45547_(new ClipContext(eye, eye.m_82549_(p.m_20154_().m_82490_(5)), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
    }


    /**
     * The box reaches 3 blocks each way in x and z and spans y 60 to 70, so it finds entities
     * standing on the floor near (x, z).
     */
    private <T extends Entity> List<T> near(Class<T> type, double x, double z) {
        return level.m_45976_(type, new AABB(x - 3, 60, z - 3, x + 3, 70, z + 3));
    }

    /**
     * The bomb starts 0.01 above the floor's top at 65 and is armed for owner before it joins the
     * level; the blast test expects that owner to be credited with the damage.
     */
    private TimedBomb bomb(double x, double z, Player owner) {
        TimedBomb bomb = new TimedBomb(BombContent.ENTITY.get(), level);
        bomb.m_146884_(new Vec3(x, 65.01, z));
        bomb.arm(owner);
        level.m_7967_(bomb);
        return bomb;
    }

    /**
     * Compares the whole text with key, so a message with arguments must be given with them
     * appended, as in "message.gartenex.detonated 8".
     */
    private static boolean said(Player p, String key) {
        return p.getDisplayedMessages().stream().anyMatch(m -> m.text().getString().equals(key));
    }

    @Test
    void timedBombIsPlantedByAFullHeldUse() {
        floor(5000, 0, 5002, 2);
        ServerPlayer p = player("P5Planter", 5001.5, 2.5);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BombContent.BOMB.get()));
        look(p, new Vec3(5001.5, 65, 0.5));
        // A 30-tick hold that is released plants nothing, even 40 ticks later.
        ServerPlayerGameMode.useItemOn(p, InteractionHand.MAIN_HAND, pick(p));
        host.tick(30);
        p.releaseUsingItem();
        host.tick(40);
        assertTrue(near(TimedBomb.class, 5001.5, 0.5).isEmpty());
        // An unbroken hold shows nothing at 63 ticks and the bomb at 64, so planting takes 64
        // ticks of continuous use and uses up the single item.
        ServerPlayerGameMode.useItemOn(p, InteractionHand.MAIN_HAND, pick(p));
        host.tick(63);
        assertTrue(near(TimedBomb.class, 5001.5, 0.5).isEmpty());
        host.tick();
        TimedBomb bomb = near(TimedBomb.class, 5001.5, 0.5).get(0);
        assertEquals(800, bomb.remainingTicks());
        assertTrue(p.m_21205_().m_41619_());
        bomb.m_146870_();
    }

    @Test
    void timedBombBeepsFasterThenBlastsWhatItSees() {
        floor(5020, 0, 5022, 2);
        // A 3 by 3 sandbag wall at z 5 stands between the bomb at z 1.5 and the hidden player at z
        // 8.5.
        for (int x = 5020; x <= 5022; x++)
            for (int y = 65; y <= 67; y++) level.m_46597_(new BlockPos(x, y, 5), TacticalContent.SANDBAGS.get().defaultBlockState());
        ServerPlayer owner = player("P5Owner", 5041.5, 1.5);
        ServerPlayer near = player("P5Near", 5032.5, 1.5);
        ServerPlayer hidden = player("P5Hidden", 5021.5, 8.5);
        TimedBomb bomb = bomb(5021.5, 1.5, owner);
        // Beeps rise from 5 in the first 100 ticks to 33 in the last 99; 100 + 600 + 99 ticks
        // leave the bomb in place, and the blast comes on tick 800, matching the planted bomb's
        // 800-tick countdown.
        int first = beeps(100, bomb);
        host.tick(600);
        int last = beeps(99, bomb);
        assertEquals(5, first);
        assertEquals(33, last);
        assertFalse(bomb.m_213877_());
        host.tick();
        assertTrue(bomb.m_213877_());
        // d is taken to a point 0.2 above the bomb; the near player is about 11 blocks off, so 20
        // - 100 × (1 - 11/12) leaves about 11.7 health, while the owner at 20 blocks is past the
        // 12-block reach and the hidden player is behind the wall.
        double d = near.m_20182_().m_82554_(bomb.m_20182_().m_82520_(0, 0.2, 0));
        assertEquals(20 - 100 * (1 - d / 12), near.m_21223_(), 1e-3);
        assertSame(owner, near.getLastHurtByMob());
        assertTrue(near.m_20184_().x > 0 && near.m_20184_().y == 0.25);
        assertEquals(20, hidden.m_21223_());
        assertEquals(20, owner.m_21223_());
    }

    /**
     * Counts only sounds recorded in level.sounds during the n ticks that are SoundEvents.f_12216_
     * and lie within 1 block of the bomb's x.
     */
    private int beeps(int n, TimedBomb bomb) {
        int before = level.sounds.size();
        host.tick(n);
        return (int) level.sounds.subList(before, level.sounds.size()).stream()
                .filter(s -> s.sound() == SoundEvents.f_12216_.m_203334_() && Math.abs(s.x() - bomb.m_20185_()) < 1).count();
    }

    @Test
    void timedBombIsDefusedByAHeldUse() {
        floor(5060, 0, 5062, 4);
        // The owner stands 19 blocks from the bomb and the far player 39, to show how far the
        // defuse message reaches.
        ServerPlayer bystander = player("P5Bystander", 5061.5, 20.5);
        ServerPlayer far = player("P5Far", 5061.5, 40.5);
        ServerPlayer defuser = player("P5Defuser", 5061.5, 3.5);
        TimedBomb bomb = bomb(5061.5, 1.5, bystander);
        host.tick();
        Minecraft mc = Minecraft.m_91087_();
        var use = mc.f_91066_.f_92095_;
        aim(defuser, 3.5, bomb);
        // The client's recorded clicks are counted so the hold below can be shown to send none
        // while the crosshair is on the bomb.
        int clicks = mc.f_91072_.clicks.size();
        use.setDown(true);
        host.tick(31);
        assertEquals(clicks, mc.f_91072_.clicks.size());
        // Without a kit a defuse needs 200 ticks; 31 held ticks give progress 30, one less than
        // the ticks held.
        assertEquals(200, bomb.duration());
        assertEquals(30, bomb.progress());
        use.setDown(false);
        host.tick();
        assertEquals(0, bomb.progress());
        use.setDown(true);
        host.tick(10);
        // Stepping from 2 to 2.5 blocks away while still holding resets progress, so the reach
        // limit lies between those distances.
        aim(defuser, 4.0, bomb);
        host.tick();
        assertEquals(0, bomb.progress());
        use.setDown(false);
        host.tick();
        aim(defuser, 3.5, bomb);
        // With a kit in the inventory the defuse completes on the 101st held tick, which by the
        // same one-tick offset is 100 ticks, half the time without.
        defuser.m_150109_().m_36054_(new ItemStack(BombContent.KIT.get()));
        use.setDown(true);
        host.tick(100);
        assertFalse(bomb.defused());
        host.tick();
        use.setDown(false);
        mc.f_91077_ = null;
        assertTrue(bomb.defused() && said(defuser, "message.gartenex.bomb_defused") && said(bystander, "message.gartenex.bomb_defused"));
        assertFalse(said(far, "message.gartenex.bomb_defused"));
        // A defused bomb stays in the level for 40 ticks before it is removed.
        host.tick(39);
        assertFalse(bomb.m_213877_());
        host.tick();
        assertTrue(bomb.m_213877_());
    }

    /** The client's player (and so its server player) stands at z and looks at the bomb: the crosshair is on the client's copy. */
    private void aim(ServerPlayer p, double z, Entity target) {
        Minecraft mc = Minecraft.m_91087_();
        // Both the server player and the client's player move to the bomb's x, so distance lies
        // only along z, and both turn to the centre of its box.
        for (Entity e : List.of(p, mc.f_91074_)) {
            e.moveTo(target.m_20185_(), 65, z, 0, 0);
            look(e, target.m_20191_().m_82399_());
        }
        mc.f_91077_ = new EntityHitResult(mc.f_91073_.getEntity(target.m_19879_()));
    }

    @Test
    void grenadesAreThrownBounceAndBurst() {
        floor(5100, 0, 5116, 16);
        ServerPlayer thrower = player("P5Thrower", 5101.5, 1.5);
        ServerPlayer victim = player("P5Shrapnel", 5140.5, 1.5);
        thrower.m_146926_(30);
        thrower.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(OperationContent.FRAG.get(), 2));
        ServerPlayerGameMode.useItem(thrower, InteractionHand.MAIN_HAND);
        // The throw takes effect on the 12th tick after use; one of the two frags is used, and the
        // cooldown it starts has ended by the 16th loop tick.
        host.tick(11);
        assertTrue(near(TacticalGrenade.class, 5101.5, 1.5).isEmpty());
        host.tick();
        TacticalGrenade frag = level.m_45976_(TacticalGrenade.class, new AABB(5095, 60, -5, 5120, 70, 20)).get(0);
        assertEquals(1, thrower.m_21205_().m_41613_());
        assertTrue(thrower.m_36335_().m_41519_(OperationContent.FRAG.get()));
        boolean bounced = false;
        // A bounce is a downward vertical speed turning upward between ticks; the victim is moved
        // 2 blocks from the frag at tick 35, and the frag bursts on the tick after the loop, 40
        // ticks after it appeared.
        for (int i = 1; i < 40; i++) {
            double fall = frag.m_20184_().y;
            host.tick();
            bounced |= fall < 0 && frag.m_20184_().y > 0;
            if (i == 16) assertFalse(thrower.m_36335_().m_41519_(OperationContent.FRAG.get()));
            if (i == 35) victim.moveTo(frag.m_20185_() + 2, 65, frag.m_20189_(), 0, 0);
        }
        assertTrue(bounced && !frag.m_213877_());
        host.tick();
        assertTrue(frag.m_213877_());
        double d = victim.m_20182_().m_82554_(frag.m_20182_().m_82520_(0, 0.08, 0));
        assertEquals(20 - CombatEffects.fragDamage(d), victim.m_21223_(), 1e-3);

        thrower.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(TacticalContent.MOLOTOV.get()));
        thrower.m_146926_(60);
        ServerPlayerGameMode.useItem(thrower, InteractionHand.MAIN_HAND);
        // The molotov has the same 12-tick delay; 5 more ticks are allowed for its fire field to
        // appear.
        host.tick(12 + 5);
        List<TacticalField> fields = level.m_45976_(TacticalField.class, new AABB(5095, 60, -5, 5120, 70, 20));
        assertEquals(GrenadeKind.MOLOTOV, fields.get(0).kind());
        fields.forEach(Entity::m_146870_);
    }

    @Test
    void fieldsLastAndHurtWhoIsInThem() {
        floor(5200, 0, 5216, 16);
        ServerPlayer owner = player("P5Fielder", 5250.5, 1.5);
        ServerPlayer bare = player("P5Bare", 5206.5, 5.5);
        ServerPlayer masked = player("P5Masked", 5204.5, 5.5);
        ServerPlayer burnt = player("P5Burnt", 5206.5, 13.5);
        masked.m_8061_(EquipmentSlot.HEAD, new ItemStack(OperationContent.MASK.get()));
        // Fields are spawned directly; bare and masked stand 1 block either side of the gas
        // centre, and burnt stands 1 block from the fire's centre.
        TacticalField smoke = TacticalField.spawn(level, new Vec3(5210.5, 65, 2.5), GrenadeKind.SMOKE, owner);
        TacticalField signal = TacticalField.spawn(level, new Vec3(5214.5, 65, 2.5), GrenadeKind.SIGNAL, owner);
        TacticalField gas = TacticalField.spawn(level, new Vec3(5205.5, 65.5, 5.5), GrenadeKind.GAS, owner);
        TacticalField fire = TacticalField.spawn(level, new Vec3(5205.5, 65.5, 13.5), GrenadeKind.MOLOTOV, owner);
        assertEquals(5.5f, smoke.radius());
        assertEquals(240, smoke.remaining());
        assertEquals(600, signal.remaining());
        // The gas, spawned at y 65.5, sits at 65.025, just above the floor top.
        assertEquals(65.025, gas.m_20186_(), 1e-6);
        host.tick(20);
        assertEquals(16, bare.m_21223_());
        assertEquals(20, masked.m_21223_());
        assertEquals(12, burnt.m_21223_());
        // A fluid tagged FluidTags.f_13131_ at the fire's position ends the fire within one tick;
        // the fluid is then cleared from that position.
        Fluid water = new Fluid("water");
        water.tags.add(FluidTags.f_13131_);
        level.setFluid(fire.m_20183_(), new FluidState(water, 8));
        host.tick();
        assertTrue(fire.m_213877_());
        level.setFluid(fire.m_20183_(), FluidState.EMPTY);
        // 20 + 1 + 218 = 239 ticks have passed; on the 240th the smoke and gas end together while
        // the 600-tick signal remains.
        host.tick(218);
        assertFalse(smoke.m_213877_());
        host.tick();
        assertTrue(smoke.m_213877_() && gas.m_213877_() && !signal.m_213877_());
        signal.m_146870_();
    }

    @Test
    void flashbangBlindsWhoSeesItAndFlashesTheScreen() {
        floor(5300, 0, 5320, 4);
        ServerPlayer thrower = player("P5Flasher", 5300.5, 2.5);
        ServerPlayer goggled = player("P5Goggles", 5314.5, 2.5);
        ServerPlayer watcher = player("P5Watcher", 5306.5, 2.5);
        goggled.m_8061_(EquipmentSlot.HEAD, new ItemStack(SupportContent.GOGGLES.get()));
        // The flash lies still at x 5310.5, with the watcher and the goggled player each 4 blocks
        // off and facing it; it has gone off within 24 ticks.
        TacticalGrenade flash = new TacticalGrenade(level, thrower, GrenadeKind.FLASH);
        flash.m_146884_(new Vec3(5310.5, 65, 2.5));
        flash.m_20256_(Vec3.f_82478_);
        level.m_7967_(flash);
        look(goggled, flash.m_20182_());
        look(watcher, flash.m_20182_());
        host.tick(24);
        assertTrue(flash.m_213877_());
        int seen = flashTicks(watcher, flash, false);
        assertEquals(seen, watcher.m_21124_(MobEffects.f_19610_).m_19557_());
        assertEquals(flashTicks(goggled, flash, true), goggled.m_21124_(MobEffects.f_19610_).m_19557_());
        IGuiOverlay overlay = host.overlays.get(new ResourceLocation("gartenex", "flashbang"));
        // The overlay alpha must fade: lower after half a blindness length but still above 0, and
        // 0 after another full length.
        int bright = overlayAlpha(overlay);
        host.tick(seen / 2);
        int dim = overlayAlpha(overlay);
        assertTrue(bright > dim && dim > 0);
        host.tick(seen);
        assertEquals(0, overlayAlpha(overlay));
    }

    /**
     * The formula simplifies to about 90 - 5 × eye distance, from 90 at distance 0 down to 20 at
     * 14, never below 1. At 4.5 blocks it is 67.5, cast down to 67; goggles cut that to 67 / 4 =
     * 16.
     */
    private int flashTicks(Player p, Entity flash, boolean goggles) {
        double factor = 1 - p.m_146892_().m_82554_(flash.m_20182_()) / 14;
        int ticks = Math.max(1, (int) (90 * (0.2222222222222222 + 0.7777777777777778 * factor)));
        return goggles ? Math.max(1, ticks / 4) : ticks;
    }

    /**
     * Renders at 854 by 480 and reads the first fill's top 8 bits, the alpha of an ARGB colour;
     * the unsigned shift keeps 255 positive, and no fill counts as 0.
     */
    private static int overlayAlpha(IGuiOverlay overlay) {
        GuiGraphics g = new GuiGraphics();
        overlay.render(null, g, 0, 854, 480);
        return g.fills.isEmpty() ? 0 : g.fills.get(0).color() >>> 24;
    }

    @Test
    void c4ChargesArmAndTheOwnersDetonatorSetsThemOff() {
        floor(5400, 0, 5480, 2);
        ServerPlayer other = player("P5Rival", 5476.5, 12.5);
        ServerPlayer victim = player("P5Target", 5400.5, 7.0);
        ServerPlayer sapper = player("P5Sapper", 5425.5, 12.5);
        sapper.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(TacticalContent.C4.get(), 8));
        // Eight charges go 10 blocks apart from x 5400 to 5470; a ninth at 5401 is refused with
        // the c4_limit message.
        for (int i = 0; i < 8; i++) place(sapper, 5400 + i * 10);
        sapper.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(TacticalContent.C4.get(), 1));
        place(sapper, 5401);
        assertTrue(near(C4Charge.class, 5401.5, 1.5).size() == 1 && said(sapper, "message.gartenex.c4_limit"));
        C4Charge last = near(C4Charge.class, 5470.5, 1.5).get(0);
        // Sneak-using a charge picks it up, raising the stack from 1 to 2; placing it again
        // restores 8 charges.
        sapper.setShiftKeyDown(true);
        ServerPlayerGameMode.interact(sapper, last, InteractionHand.MAIN_HAND);
        sapper.setShiftKeyDown(false);
        assertTrue(last.m_213877_());
        assertEquals(2, sapper.m_21205_().m_41613_());
        place(sapper, 5470);
        assertEquals(1, sapper.m_21205_().m_41613_());
        other.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(TacticalContent.C4.get()));
        place(other, 5476);
        C4Charge rival = near(C4Charge.class, 5476.5, 1.5).get(0);
        C4Charge target = near(C4Charge.class, 5400.5, 1.5).get(0);
        // No ticks have run since placement, so charges arm 40 ticks after being placed.
        host.tick(39);
        assertFalse(target.armed());
        host.tick();
        assertTrue(target.armed());
        sapper.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(TacticalContent.DETONATOR.get()));
        // The detonator sets off only the sapper's own charges within 10 ticks and reports the
        // count 8 as the message argument.
        ServerPlayerGameMode.useItem(sapper, InteractionHand.MAIN_HAND);
        host.tick(10);
        assertTrue(target.m_213877_() && !rival.m_213877_());
        assertTrue(said(sapper, "message.gartenex.detonated 8"));
        // The victim is about 5.5 blocks from the charge at 5400, within its 6-block reach: 80 ×
        // (0.075 + 0.925 × (1 - 5.5/6)) is about 12 damage, leaving about 8 health, and the push
        // is toward +z, away from the charge.
        double d = victim.m_20182_().m_82554_(target.m_20182_().m_82520_(0, 0.15, 0));
        assertEquals(20 - 80 * (0.075 + 0.925 * (1 - d / 6)), victim.m_21223_(), 1e-3);
        assertTrue(victim.m_20184_().z > 0);
        rival.m_146870_();
    }

    /**
     * Uses the held item on the top face of the floor block at (x, 64, 1), so the result stands at
     * (x, 65, 1).
     */
    private void place(ServerPlayer p, int x) {
        BlockPos pos = new BlockPos(x, 64, 1);
        ServerPlayerGameMode.useItemOn(p, InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(x + 0.5, 65, 1.5), Direction.UP, pos, false));
    }

    @Test
    void jammerTogglesAndJamsItsSquare() {
        floor(5500, 0, 5502, 2);
        ServerPlayer p = player("P5Jammer", 5501.5, 3.5);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(TacticalContent.JAMMER_ITEM.get()));
        BlockPos jammer = new BlockPos(5501, 65, 1);
        ServerPlayerGameMode.useItemOn(p, InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(5501.5, 65, 1.5), Direction.UP, jammer.m_7495_(), false));
        BlockHitResult onJammer = new BlockHitResult(new Vec3(5501.5, 65.5, 1.5), Direction.UP, jammer, false);
        // After placement, each use on the jammer flips it, first off and then on again.
        ServerPlayerGameMode.useItemOn(p, InteractionHand.MAIN_HAND, onJammer);
        assertTrue(said(p, "message.gartenex.jammer_off"));
        assertFalse(JammerNetwork.isJammed(level, jammer));
        ServerPlayerGameMode.useItemOn(p, InteractionHand.MAIN_HAND, onJammer);
        assertTrue(said(p, "message.gartenex.jammer_on"));
        // Jamming ignores height: offsets (-8, +7) at y 90 are jammed, but +8 in x and -9 in z are
        // not, so x -8 is inside and +8 outside.
        assertEquals(3, level.getBrightness(LightLayer.BLOCK, jammer));
        assertTrue(JammerNetwork.isJammed(level, new BlockPos(5501 - 8, 90, 1 + 7)));
        assertFalse(JammerNetwork.isJammed(level, new BlockPos(5501 + 8, 65, 1)));
        assertFalse(JammerNetwork.isJammed(level, new BlockPos(5501, 65, 1 - 9)));
        level.m_46961_(jammer, false);
        assertFalse(JammerNetwork.isJammed(level, jammer));
    }

    @Test
    void sandbagsStandAndTheAuthorNoteOpensTheChangelog() {
        floor(5600, 0, 5602, 2);
        ServerPlayer p = player("P5Builder", 5601.5, 3.5);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(TacticalContent.SANDBAGS_ITEM.get()));
        BlockPos below = new BlockPos(5601, 64, 1);
        ServerPlayerGameMode.useItemOn(p, InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(5601.5, 65, 1.5), Direction.UP, below, false));
        assertSame(TacticalContent.SANDBAGS.get(), level.m_8055_(below.m_7494_()).m_60734_());
        // A note dropped at y 68 settles at 66, on the top of the sandbag at 65, so the sandbag's
        // collision reaches the full block height.
        ItemEntity dropped = level.dropItem(5601.5, 68, 1.5, new ItemStack(TacticalContent.AUTHOR_NOTE.get()));
        dropped.m_20256_(Vec3.f_82478_);
        host.tick(40);
        assertEquals(66, dropped.m_20186_(), 1e-3);
        dropped.m_146870_();

        Minecraft client = host.client;
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(TacticalContent.AUTHOR_NOTE.get()));
        host.tick();
        // The client's use must open a GuideScreen whose drawn text mentions the changelog; the
        // failure message lists all drawn strings.
        client.f_91072_.useItem(client.player, InteractionHand.MAIN_HAND);
        GuideScreen screen = assertInstanceOf(GuideScreen.class, client.f_91080_);
        GuiGraphics g = new GuiGraphics();
        screen.m_88315_(g, 0, 0, 0);
        assertTrue(g.drawnText.stream().anyMatch(t -> t.contains("changelog")), g.drawnText.toString());
        client.setScreen(null);
        assertNull(client.f_91080_);
    }

    @Test
    void blockBlastBreaksBlocksButHurtsNoOne() {
        floor(5700, 0, 5702, 2);
        ServerPlayer p = player("P5Blasted", 5701.5, 2.5);
        // Block damage for bomb blasts is turned on for this test only; the finally block turns it
        // off even when an assertion fails.
        host.console("/gartenex explosions bomb blockdamage true");
        try {
            int before = level.explosions.size();
            // A sourceless blast 0.2 above the floor must record radius 6 and clear the floor
            // block beneath, yet leave the player 1 block away at 20 health.
            CombatRules.blockBlast(level, null, new Vec3(5701.5, 65.2, 1.5), "bomb");
            assertEquals(6, level.explosions.get(before).getRadius());
            assertTrue(level.m_8055_(new BlockPos(5701, 64, 1)).isAir());
            assertEquals(20, p.m_21223_());
        } finally {
            host.console("/gartenex explosions bomb blockdamage false");
        }
    }
}
