/*
 * Exercises field gear through the client's key mappings: tests hold keys down, host.tick runs
 * both sides, and actions reach the server through FieldNetwork.CHANNEL, whose delivered list
 * keeps every message so sent can pick out the ones a test caused. Each test joins players at its
 * own coordinates (8000 to 8605) through join, which records them for leave, and clears any blocks
 * it placed before returning. Checks cover server effects (health, blocks, cooldowns,
 * FieldActions.active) and client effects (item property values, HUD text from host.frame, and
 * draw calls counted by BufferUploader).
 */
package dev.gartenex.fieldgear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.resource.index.CommonGunIndex;
import dev.gartenex.Host;
import dev.gartenex.electronics.FuelCanisterItem;
import dev.gartenex.tactical.TacticalContent;
import dev.gartenex.tactical.TacticalGrenade;
import dev.gartenex.update.UpdateContent;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Field gear used as a player does: keys on the client, FieldClient's packets, FieldActions on the server. */
class FieldGearTest {
    private final Launcher host = Host.get();
    private final Minecraft mc = Minecraft.getInstance();
    private final ServerLevel level = host.server.m_129783_();
    private final List<ServerPlayer> joined = new ArrayList<>();

    @AfterEach
    void leave() { joined.forEach(host::leave); }

    private ServerPlayer join(String name, double x, double y, double z, float yaw, ItemStack held) {
        ServerPlayer player = host.join(name);
        joined.add(player);
        player.moveTo(x, y, z, yaw, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        return player;
    }


    /**
     * The extra tick after release lets the release itself be handled before the test checks
     * anything.
     */
    private void press(KeyMapping key, int held) { key.setDown(true); host.tick(held); key.setDown(false); host.tick(); }

    /**
     * Returns the messages of the given type delivered since index from, in arrival order.
     */
    private <T> List<T> sent(Class<T> type, int from) {
        List<Object> all = FieldNetwork.CHANNEL.delivered;
        return all.subList(from, all.size()).stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** Drops the player from y onto the block below, as the client's movement reaches the server. */
    private void fall(ServerPlayer player, double y) {
        player.moveTo(player.getX(), y, player.getZ(), player.getYRot(), 0);
        // Fall distance is reset so only this drop counts.
        player.f_19789_ = 0;
        player.setOnGround(false);
        // Steps down 0.5 at a time, at most 60 steps (30 blocks), until the player lands; from 110
        // onto a floor top at 100 that is 20 steps, so vanilla fall damage of 10 − 3 = 7 applies
        // unless something absorbs it.
        for (int i = 0; i < 60 && !player.onGround(); i++) player.move(MoverType.SELF, new Vec3(0, -0.5, 0));
    }

    @Test
    void keysSendFieldActionsAndCancelTheVanillaUseAndAttack() {
        ServerPlayer victim = join("P8in_v", 8605.5, 100, 8600.5, 0, ItemStack.EMPTY);
        ItemStack saw = new ItemStack(FieldContent.CHAINSAW.get());
        FuelCanisterItem.setFuel(saw, 600);
        ServerPlayer player = join("P8in", 8600.5, 100, 8600.5, 0, saw);
        player.getInventory().setItem(1, new ItemStack(UpdateContent.CAMO_ITEMS.get("woodland").get()));
        BlockPos block = new BlockPos(8603, 99, 8600);
        level.setBlockAndUpdate(block, UpdateContent.CAMO_BLOCKS.get("woodland").get().defaultBlockState());
        host.tick();
        // Message and click counts before the keys, so later checks see only what the keys caused.
        int from = FieldNetwork.CHANNEL.delivered.size(), clicks = mc.f_91072_.clicks.size();
        mc.f_91066_.f_92095_.setDown(true);
        mc.f_91066_.f_92096_.setDown(true);
        host.tick(9);
        // Holding use and attack for 9 ticks sends actions 0, 1, 1 and starts the saw, with no
        // vanilla click recorded.
        assertEquals(List.of(0, 1, 1), sent(FieldNetwork.Action.class, from).stream().map(FieldNetwork.Action::action).toList());
        assertTrue(FieldActions.active(player, FieldItem.Kind.SAW));
        assertEquals(clicks, mc.f_91072_.clicks.size());
        // While sawing, a direct server attack and block break are both refused: the victim keeps
        // full health and the block stays.
        assertFalse(ServerPlayerGameMode.attack(player, victim));
        assertFalse(ServerPlayerGameMode.startDestroyBlock(player, block, Direction.UP));
        assertEquals(20, victim.getHealth());
        assertFalse(level.getBlockState(block).isAir());
        // Changing the client's selected slot sends action 2 as the fourth message, stops the saw,
        // and the server's selected slot follows.
        mc.player.getInventory().f_35977_ = 1;
        host.tick();
        assertEquals(2, sent(FieldNetwork.Action.class, from).get(3).action());
        assertFalse(FieldActions.active(player, FieldItem.Kind.SAW));
        assertEquals(1, player.getInventory().f_35977_);
        mc.f_91066_.f_92095_.setDown(false);
        mc.f_91066_.f_92096_.setDown(false);
        host.tick();
        level.setBlockAndUpdate(block, Blocks.AIR.defaultBlockState());
    }

    @Test
    void raisedRiotShieldStopsShotsAndBlowsFromTheFrontButASniperThroughItsWindow() {
        // The attacker stands 4 blocks in front of the holder, facing back at them.
        ServerPlayer attacker = join("P8sh_a", 8000.5, 100, 8004.5, 180, ItemStack.EMPTY);
        ServerPlayer holder = join("P8sh", 8000.5, 100, 8000.5, 0, new ItemStack(FieldContent.RIOT_SHIELD.get()));
        ResourceLocation raised = new ResourceLocation("gartenex", "raised");
        // A single press of use raises the shield, and the client reports the raised property as
        // 1.
        press(mc.f_91066_.f_92095_, 1);
        host.tick(4);
        assertTrue(FieldActions.active(holder, FieldItem.Kind.SHIELD));
        assertEquals(1, ItemProperties.value(mc.player.getMainHandItem(), raised, mc.level, mc.player, 0));
        assertEquals(600, holder.getMainHandItem().getMaxDamage());
        long draws = BufferUploader.drawCount();
        host.frame();
        // While raised, a frame issues 2 extra draw calls; once lowered it issues none.
        assertEquals(2, BufferUploader.drawCount() - draws);
        // An arrow from the front moving toward the holder is stopped, and so is a melee hit.
        Arrow front = shoot(attacker, 8003.5, -1);
        host.tick(4);
        assertTrue(front.isRemoved());
        assertFalse(ServerPlayerGameMode.attack(attacker, holder));
        assertEquals(20, holder.getHealth());
        ResourceLocation sniper = new ResourceLocation("tacz", "p8_sniper");
        // A temporary gun index of type "sniper" is registered, and the finally block removes it
        // even if an assertion fails.
        TimelessAPI.GUNS.put(sniper, new CommonGunIndex("sniper"));
        try {
            // A rifle bullet is stopped like the arrow, but the sniper bullet passes and does
            // damage.
            EntityKineticBullet rifle = new EntityKineticBullet(level, attacker, new ResourceLocation("tacz", "ak47"), 4, 3);
            level.addFreshEntity(rifle);
            host.tick(3);
            assertTrue(rifle.isRemoved());
            assertEquals(20, holder.getHealth());
            level.addFreshEntity(new EntityKineticBullet(level, attacker, sniper, 4, 3));
            host.tick(3);
            assertTrue(holder.getHealth() < 20);
        } finally {
            TimelessAPI.GUNS.remove(sniper);
        }
        float health = holder.getHealth();
        // Cleared so the hit from behind is not swallowed by the hurt cooldown left by the sniper
        // shot.
        holder.invulnerableTime = 0;
        Arrow back = shoot(attacker, 7997.5, 1);
        host.tick(4);
        assertTrue(holder.getHealth() < health);
        back.discard();
        press(mc.f_91066_.f_92095_, 1);
        assertFalse(FieldActions.active(holder, FieldItem.Kind.SHIELD));
        assertEquals(0, ItemProperties.value(mc.player.getMainHandItem(), raised, mc.level, mc.player, 0));
        draws = BufferUploader.drawCount();
        host.frame();
        assertEquals(0, BufferUploader.drawCount() - draws);
    }

    private Arrow shoot(ServerPlayer owner, double z, double dz) {
        Arrow arrow = new Arrow(level, owner);
        arrow.setPos(8000.5, 101, z);
        // Speed 1.5 along z only, with no spread, so it flies straight at the holder.
        arrow.shoot(0, 0, dz, 1.5F, 0);
        level.addFreshEntity(arrow);
        return arrow;
    }

    @Test
    void airCushionTakesAFallOnceOpened() {
        BlockPos floor = new BlockPos(8100, 99, 8100);
        level.setBlockAndUpdate(floor, UpdateContent.CAMO_BLOCKS.get("woodland").get().defaultBlockState());
        ServerPlayer player = join("P8ac", 8100.5, 100, 8100.5, 0, new ItemStack(FieldContent.AIR_CUSHION.get(), 2));
        press(mc.f_91066_.f_92095_, 1);
        // Opening takes time: the HUD shows "opening" at first and "ready" 10 ticks later.
        assertTrue(host.frame().contains("hud.gartenex.cushion_opening"));
        fall(player, 110);
        // The first 10-block fall comes before the cushion is ready and costs the full 7 health,
        // 20 to 13.
        assertEquals(13, player.getHealth());
        host.tick(10);
        assertTrue(host.frame().contains("hud.gartenex.cushion_ready"));
        fall(player, 110);
        // Once ready, the same fall costs nothing, uses one of the two cushions, starts a cooldown
        // and ends the active state.
        assertEquals(13, player.getHealth());
        assertEquals(1, player.getMainHandItem().getCount());
        assertTrue(player.getCooldowns().m_41519_(FieldContent.AIR_CUSHION.get()));
        assertFalse(FieldActions.active(player, FieldItem.Kind.CUSHION));
        level.setBlockAndUpdate(floor, Blocks.AIR.defaultBlockState());
    }

    @Test
    void chainsawNeedsFuelAndCutsWhatIsInReachButNotThroughWalls() {
        ServerPlayer victim = join("P8saw_v", 8200.5, 100, 8202, 0, ItemStack.EMPTY);
        ServerPlayer player = join("P8saw", 8200.5, 100, 8200.5, 0, new ItemStack(FieldContent.CHAINSAW.get()));
        press(mc.f_91066_.f_92095_, 1);
        // Without fuel the saw only shows the empty message.
        assertEquals("message.gartenex.saw_empty", player.getDisplayedMessages().get(0).text().getString());
        ItemStack saw = player.getMainHandItem();
        FuelCanisterItem.setFuel(saw, 600);
        press(mc.f_91066_.f_92095_, 8);
        assertFalse(FieldActions.active(player, FieldItem.Kind.SAW));
        // Eight ticks of cutting on a victim 1.5 blocks ahead does 6 damage, 20 to 14, costs 1
        // durability and burns at least 8 fuel.
        assertEquals(14, victim.getHealth());
        assertEquals(1, saw.getDamageValue());
        assertTrue(FuelCanisterItem.fuel(saw) <= 592);
        BlockPos wall = new BlockPos(8200, 101, 8201);
        level.setBlockAndUpdate(wall, UpdateContent.CAMO_BLOCKS.get("woodland").get().defaultBlockState());
        // The hurt cooldown is cleared so that only the wall can explain the victim taking no
        // damage.
        victim.invulnerableTime = 0;
        int fuel = FuelCanisterItem.fuel(saw);
        press(mc.f_91066_.f_92095_, 8);
        // With the wall between them the saw still burns at least 8 fuel but does no damage or
        // wear.
        assertTrue(FuelCanisterItem.fuel(saw) <= fuel - 8);
        assertEquals(14, victim.getHealth());
        assertEquals(1, saw.getDamageValue());
        level.setBlockAndUpdate(wall, Blocks.AIR.defaultBlockState());
    }

    @Test
    void echolocatorRevealsPlayersNearbyDuringABlackout() {
        ServerPlayer near = join("P8echo_n", 8300.5, 100, 8310.5, 90, ItemStack.EMPTY);
        // One player 10 blocks away facing yaw 90, another 20 blocks away, beyond the echo's
        // reach.
        join("P8echo_f", 8300.5, 100, 8320.5, 0, ItemStack.EMPTY);
        ServerPlayer player = join("P8echo", 8300.5, 100, 8300.5, 0, new ItemStack(FieldContent.ECHOLOCATOR.get()));
        host.tick();
        int from = FieldNetwork.CHANNEL.delivered.size();
        press(mc.f_91066_.f_92095_, 1);
        List<FieldNetwork.Echo> echoes = sent(FieldNetwork.Echo.class, from);
        // The first echo starts the blackout with no contacts; the second lists only the near
        // player with its position and yaw.
        assertEquals(new FieldNetwork.Echo(true, List.of()), echoes.get(0));
        assertEquals(List.of(new FieldNetwork.Contact(near.getX(), near.getY(), near.getZ(), 90, false)), echoes.get(1).contacts());
        assertTrue(player.getCooldowns().m_41519_(FieldContent.ECHOLOCATOR.get()));
        long draws = BufferUploader.drawCount();
        host.frame();
        // The contact marker adds 6 draw calls to a frame and none 20 ticks later.
        assertEquals(6, BufferUploader.drawCount() - draws);
        host.tick(20);
        draws = BufferUploader.drawCount();
        host.frame();
        assertEquals(0, BufferUploader.drawCount() - draws);
    }

    @Test
    void landingCushionPlacesTakesTheFallAndBreaks() {
        BlockPos floor = new BlockPos(8400, 99, 8400), side = new BlockPos(8401, 99, 8400), cushion = new BlockPos(8400, 100, 8400);
        level.setBlockAndUpdate(floor, UpdateContent.CAMO_BLOCKS.get("woodland").get().defaultBlockState());
        level.setBlockAndUpdate(side, UpdateContent.CAMO_BLOCKS.get("woodland").get().defaultBlockState());
        ServerPlayer player = join("P8land", 8401.5, 100, 8400.5, 0, new ItemStack(FieldContent.LANDING_CUSHION_ITEM.get()));
        host.tick();
        // The client's crosshair target is set to the top of the floor block, so use places the
        // cushion above it.
        mc.f_91077_ = new BlockHitResult(Vec3.atCenterOf(floor).add(0, .5, 0), Direction.UP, floor, false);
        press(mc.f_91066_.f_92095_, 1);
        assertTrue(level.getBlockState(cushion).is(FieldContent.LANDING_CUSHION.get()));
        player.moveTo(8400.5, 112, 8400.5, 0, 0);
        // A 12-block fall onto the cushion does no damage, while 10 blocks onto the bare side
        // block costs 7.
        fall(player, 112);
        assertEquals(20, player.getHealth());
        player.moveTo(8401.5, 110, 8400.5, 0, 0);
        fall(player, 110);
        assertEquals(13, player.getHealth());
        mc.f_91077_ = new BlockHitResult(Vec3.atCenterOf(cushion), Direction.UP, cushion, false);
        mc.f_91066_.f_92096_.setDown(true);
        // Holding attack on the cushion for 12 ticks does not break it; about 14 more ticks do,
        // and the item returns to the hand.
        host.tick(12);
        assertFalse(level.getBlockState(cushion).isAir());
        press(mc.f_91066_.f_92096_, 14);
        // The crosshair override is cleared so later ticks do not keep aiming at the cushion.
        mc.f_91077_ = null;
        assertTrue(level.getBlockState(cushion).isAir());
        assertTrue(player.getMainHandItem().is(FieldContent.LANDING_CUSHION_ITEM.get()));
        level.setBlockAndUpdate(floor, Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(side, Blocks.AIR.defaultBlockState());
    }

    @Test
    void grenadeWithRightShiftIsTossedShort() {
        ServerPlayer player = join("P8toss", 8500.5, 100, 8500.5, 0, new ItemStack(TacticalContent.SMOKE.get(), 2));
        host.tick();
        // Holds right shift through the window's key state during the use press.
        InputConstants.setKeyDown(mc.m_91268_().m_85439_(), 344, true);
        int from = FieldNetwork.CHANNEL.delivered.size(), clicks = mc.f_91072_.clicks.size();
        press(mc.f_91066_.f_92095_, 1);
        InputConstants.setKeyDown(mc.m_91268_().m_85439_(), 344, false);
        // The toss sends action 3 then action 2, with no vanilla click, and uses one of the two
        // grenades.
        assertEquals(List.of(new FieldNetwork.Action(3), new FieldNetwork.Action(2)), sent(FieldNetwork.Action.class, from));
        assertEquals(clicks, mc.f_91072_.clicks.size());
        assertEquals(1, player.getMainHandItem().getCount());
        // Only grenades beyond x 8400 count, so one thrown elsewhere in the shared level is
        // ignored.
        List<Entity> grenades = level.getAllEntities().stream().filter(e -> e instanceof TacticalGrenade && e.getX() > 8400).toList();
        assertEquals(1, grenades.size());
        // The single grenade lands within 1.2 blocks of the player, i.e. a short toss.
        assertTrue(grenades.get(0).position().distanceTo(player.position()) < 1.2);
        grenades.get(0).discard();
    }
}
