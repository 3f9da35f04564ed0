/*
 * Drives gear items through a live server and client from the shared launcher, and checks the
 * numbers they produce. It covers armour values and repair materials, the reinforced set's damage
 * cap, blade hits, the tomahawk's flight and pickup, radar contacts and jamming, medkit healing
 * and the creative tab. join places each player at y 100 on its own x band and records it, and
 * leave removes every recorded player after each test. Tests that place blocks or teams remove
 * them before returning, because the world is shared.
 */
package dev.gartenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.gartenex.client.RadarClient;
import dev.gartenex.electronics.FuelCanisterItem;
import dev.gartenex.network.RadarPacket;
import dev.gartenex.operations.OperationContent;
import dev.gartenex.recon.BatteryItem;
import dev.gartenex.recon.ThrownTomahawk;
import dev.gartenex.tactical.TacticalContent;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.fml.loading.Launcher;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Issue 4: camo armour, the reinforced cap, blades, tomahawk, radar, medkit and the creative tab. */
class GearJobsTest {
    /**
     * One launcher serves every test class, so world and scoreboard changes made here persist into
     * other tests unless they are undone.
     */
    private final Launcher host = Host.get();
    private final List<ServerPlayer> joined = new ArrayList<>();

    /**
     * Each test passes a distinct x (4000, 4050, 4100 and up), so players from different tests
     * stay apart.
     */
    private ServerPlayer join(String name, double x, double z) {
        ServerPlayer player = host.join(name);
        player.m_20242_(true);
        player.m_6034_(x, 100, z);
        joined.add(player);
        return player;
    }

    @AfterEach
    void leave() {
        joined.forEach(player -> host.server.m_6846_().remove(player));
    }

    /**
     * Piece index follows the slot order used in fullReinforcedSetCapsDamage: 0 head, 1 chest, 2
     * legs, 3 feet.
     */
    private static Item armor(String material, int piece) { return ModItems.ARMOR.get(material).get(piece).get(); }

    @Test
    void camoArmourGivesItsDefenceDurabilityAndRepair() {
        ServerPlayer player = join("P4armour", 4000, 0);
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(armor("reinforced_woodland", 1)));
        host.tick();
        // The reinforced chestplate gives 9 armour, 4 toughness, 0.15 of f_22278_ and 2400
        // durability; the plain woodland one below drops to 7, 1, 0 and 384.
        assertEquals(9, player.m_21133_(Attributes.ARMOR));
        assertEquals(4, player.m_21133_(Attributes.ARMOR_TOUGHNESS));
        assertEquals(0.15, player.m_21133_(Attributes.f_22278_), 1e-6);
        assertEquals(2400, player.m_6844_(EquipmentSlot.CHEST).m_41776_());
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(armor("woodland", 1)));
        host.tick();
        assertEquals(7, player.m_21133_(Attributes.ARMOR));
        assertEquals(1, player.m_21133_(Attributes.ARMOR_TOUGHNESS));
        assertEquals(0, player.m_21133_(Attributes.f_22278_));
        assertEquals(384, player.m_6844_(EquipmentSlot.CHEST).m_41776_());
        ItemStack plate = new ItemStack(ModItems.REINFORCED_PLATE.get()), fabric = new ItemStack(ModItems.CAMO_FABRIC.get());
        // Reinforced pieces accept plate but not fabric, and plain pieces accept fabric; the first
        // argument is the empty stack, so only the second is under test.
        assertTrue(armor("reinforced_red", 3).m_6832_(ItemStack.f_41583_, plate));
        assertFalse(armor("reinforced_red", 3).m_6832_(ItemStack.f_41583_, fabric));
        assertTrue(armor("red", 3).m_6832_(ItemStack.f_41583_, fabric));
    }

    @Test
    void fullReinforcedSetCapsDamage() {
        ServerPlayer player = join("P4cap", 4050, 0);
        // The four patterns differ, so the cap depends on a reinforced piece in every slot rather
        // than on a matching pattern.
        String[] patterns = {"reinforced_desert", "reinforced_woodland", "reinforced_urban", "reinforced_red"};
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        for (int i = 0; i < 4; i++) player.m_8061_(slots[i], new ItemStack(armor(patterns[i], i)));
        // A generic hit of 10 is cut to 4, and a hit of 2.5, already under the cap, passes
        // unchanged; genericKill bypasses the cap and takes the full 10.
        assertEquals(4, takes(player, player.m_269291_().generic(), 10), 1e-6);
        assertEquals(2.5, takes(player, player.m_269291_().generic(), 2.5F), 1e-6);
        assertEquals(10, takes(player, player.m_269291_().genericKill(), 10), 1e-6);
        // Swapping the boots for plain ones, or emptying the slot, breaks the set, and the full 10
        // lands again.
        player.m_8061_(EquipmentSlot.FEET, new ItemStack(armor("red", 3)));
        assertEquals(10, takes(player, player.m_269291_().generic(), 10), 1e-6);
        player.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
        assertEquals(10, takes(player, player.m_269291_().generic(), 10), 1e-6);
    }

    private static float takes(ServerPlayer player, net.minecraft.world.damagesource.DamageSource source, float amount) {
        // Resets m_21153_ to 20 and clears invulnerableTime so that consecutive calls each land,
        // then returns how far m_21223_ fell from 20.
        player.m_21153_(20);
        player.invulnerableTime = 0;
        player.m_6469_(source, amount);
        return 20 - player.m_21223_();
    }

    @Test
    void bladesHitWithTheirTierDamage() {
        ServerPlayer attacker = join("P4blade", 4100, 0), target = join("P4bladeTarget", 4101, 0);
        attacker.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.COMBAT_KNIFE.get()));
        assertTrue(ServerPlayerGameMode.attack(attacker, target));
        // Knife: 20 - 6 leaves 14, and one hit adds 1 to m_41773_; for the machete the expected
        // total is 9, with only the middle term rising from 3 to 6.
        assertEquals(20 - (1 + 3 + 2), target.m_21223_(), 1e-6);
        assertEquals(1, attacker.m_21205_().m_41773_());
        attacker.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MACHETE.get()));
        // Without this reset, the second hit would be measured from 14 and could be ignored while
        // invulnerableTime runs.
        target.m_21153_(20);
        target.invulnerableTime = 0;
        ServerPlayerGameMode.attack(attacker, target);
        assertEquals(20 - (1 + 6 + 2), target.m_21223_(), 1e-6);
    }

    @Test
    void tomahawkIsThrownHitsSticksAndIsPickedUp() {
        // The target stands 4 blocks along z from the thrower; the wall placed later sits at that
        // same z, one block higher.
        ServerPlayer thrower = join("P4axe", 4150.5, 0), target = join("P4axeTarget", 4150.5, 4);
        thrower.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TOMAHAWK.get(), 2));
        ServerPlayerGameMode.useItem(thrower, InteractionHand.MAIN_HAND);
        // After 14 ticks, one of the two tomahawks has left the hand, the cooldown is on, and the
        // flying one has an m_20184_ length of about 1.6.
        host.tick(14);
        assertEquals(1, thrower.m_21205_().m_41613_());
        assertTrue(thrower.m_36335_().m_41519_(ModItems.TOMAHAWK.get()));
        ThrownTomahawk flying = tomahawks(thrower).get(0);
        assertEquals(1.6, flying.m_20184_().m_82553_(), 0.1);
        // Ten ticks later the hit has left m_21223_ at 10 and credited the thrower; the cooldown
        // is still on at tick 24 and off at tick 25.
        host.tick(10);
        assertEquals(10, target.m_21223_(), 1e-6);
        assertEquals(thrower, target.getLastHurtByMob());
        assertTrue(thrower.m_36335_().m_41519_(ModItems.TOMAHAWK.get()));
        host.tick();
        assertFalse(thrower.m_36335_().m_41519_(ModItems.TOMAHAWK.get()));
        // The target and the first tomahawk are cleared so that the second throw can only meet the
        // crate.
        host.server.m_6846_().remove(target);
        flying.m_146870_();

        BlockPos wall = BlockPos.m_274561_(4150, 101, 4);
        thrower.m_9236_().m_46597_(wall, OperationContent.CRATE.get().m_49966_());
        // Throwing the last tomahawk empties the hand; 24 ticks later it rests near z 3.9, just
        // short of the crate at z 4.
        ServerPlayerGameMode.useItem(thrower, InteractionHand.MAIN_HAND);
        host.tick(14 + 10);
        ThrownTomahawk stuck = tomahawks(thrower).get(0);
        assertEquals(3.9, stuck.m_20189_(), 0.05);
        assertTrue(thrower.m_21205_().m_41619_());
        // Its age keeps counting while it is stuck, 5 for 5 ticks, so the entity still ticks.
        int age = stuck.f_19797_;
        host.tick(5);
        assertEquals(age + 5, stuck.f_19797_);
        // Moving the thrower beside it lets it be collected within 20 ticks; an age of at least 15
        // and the tomahawk back in hand confirm the pickup.
        thrower.m_6034_(stuck.m_20185_(), stuck.m_20186_() - 1, stuck.m_20189_() - 0.6);
        for (int i = 0; i < 20 && !stuck.m_213877_(); i++) host.tick();
        assertTrue(stuck.m_213877_());
        assertTrue(stuck.f_19797_ >= 15);
        assertTrue(thrower.m_21205_().m_150930_(ModItems.TOMAHAWK.get()));
        // Removes the crate from the shared world.
        thrower.m_9236_().m_46597_(wall, Blocks.AIR.m_49966_());
    }

    private static List<ThrownTomahawk> tomahawks(ServerPlayer thrower) {
        // Lists the thrower's live tomahawks in the world's entity order; callers take the first,
        // which assumes only one is live.
        return thrower.m_9236_().getAllEntities().stream()
                .filter(e -> e instanceof ThrownTomahawk t && t.m_19749_() == thrower && !t.m_213877_()).map(e -> (ThrownTomahawk) e).toList();
    }

    @Test
    void radarListsPlayersInRangeAndIsJammed() {
        // From the viewer at x 4200, P4near is 10 blocks away, P4side 12 and P4far 20; only the
        // first two are expected, which fits the default radar radius of 16 that LauncherTest
        // reads from the console.
        join("P4near", 4210, 0);
        join("P4side", 4200, 12);
        join("P4far", 4220, 0);
        ServerPlayer viewer = join("P4radar", 4200, 0);
        Scoreboard scores = viewer.m_9236_().m_6188_();
        // P4radar and P4side share a team, so P4side should come back as an ally and P4near should
        // not.
        PlayerTeam team = scores.addPlayerTeam("P4team");
        scores.addPlayerToTeam("P4radar", team);
        scores.addPlayerToTeam("P4side", team);
        viewer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.RADAR.get()));
        ServerPlayerGameMode.useItem(viewer, InteractionHand.MAIN_HAND);
        assertTrue(viewer.m_21205_().m_41783_().m_128471_("RadarOpen"));
        // 81 ticks pass before the client's list is read; the expected order puts P4near (10)
        // before P4side (12), and the overlay shows the 10 m distance.
        host.tick(81);
        List<RadarPacket.Target> targets = RadarClient.contacts();
        assertEquals(List.of("P4near", "P4side"), targets.stream().map(RadarPacket.Target::name).toList());
        assertEquals(4210, targets.get(0).x(), 1e-6);
        assertFalse(targets.get(0).ally());
        assertTrue(targets.get(1).ally());
        assertTrue(host.renderOverlays().contains("P4near  10m"));

        BlockPos jammer = BlockPos.m_274561_(4201, 100, 0);
        // A jammer one block from the viewer empties the contacts within one tick, and the overlay
        // switches to the jammed key.
        viewer.m_9236_().m_46597_(jammer, TacticalContent.JAMMER.get().m_49966_());
        host.tick();
        assertTrue(RadarClient.contacts().isEmpty());
        assertTrue(host.renderOverlays().contains("hud.gartenex.jammed"));
        // The jammer and the team are removed because the world and the scoreboard outlive this
        // test.
        viewer.m_9236_().m_46597_(jammer, Blocks.AIR.m_49966_());
        scores.removePlayerTeam(team);
    }

    @Test
    void medkitHealsToFullAfterItsUse() {
        ServerPlayer player = join("P4medic", 4300, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MEDKIT.get(), 2));
        // Starts at 10 so that healing to 20 is visible.
        player.m_21153_(10);
        KeyMapping use = host.client.f_91066_.f_92095_;
        // The use key held shows the use's progress; let go, the use ends unhealed.
        use.setDown(true);
        // 21 ticks held is not enough; after release the overlay is gone and the value is still
        // 10.
        host.tick(21);
        assertTrue(host.renderOverlays().stream().anyMatch(text -> text.startsWith("hud.gartenex.healing")));
        use.setDown(false);
        host.tick();
        assertFalse(host.renderOverlays().stream().anyMatch(text -> text.startsWith("hud.gartenex.healing")));
        assertEquals(10, player.m_21223_(), 1e-6);
        use.setDown(true);
        // Holding for 41 ticks completes the use: the value reaches 20, one medkit is left, and
        // the cooldown is still on now but ends within the next 10 ticks.
        host.tick(41);
        use.setDown(false);
        assertEquals(20, player.m_21223_(), 1e-6);
        assertEquals(1, player.m_21205_().m_41613_());
        assertTrue(player.m_36335_().m_41519_(ModItems.MEDKIT.get()));
        host.tick(10);
        assertFalse(player.m_36335_().m_41519_(ModItems.MEDKIT.get()));
        // With m_21223_ at 20 and the cooldown over, useItem still does not start a use.
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        assertFalse(player.m_6117_());
    }

    @Test
    void creativeTabListsEveryItemInOrder() {
        CreativeModeTab tab = GarteNex.TAB.get();
        // Builds the tab's contents before they are read.
        tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(true));
        List<ItemStack> shown = List.copyOf(tab.m_260957_());
        // Every ModItems entry must appear first, in registration order, and every item in the
        // gartenex namespace must appear somewhere; the failure message names a missing item.
        List<Item> first = ModItems.ITEMS.getEntries().stream().map(RegistryObject::get).map(Item.class::cast).toList();
        assertEquals(first, shown.subList(0, first.size()).stream().map(ItemStack::m_41720_).toList());
        List<Item> listed = shown.stream().map(ItemStack::m_41720_).toList();
        for (Item item : ForgeRegistries.ITEMS.getValues())
            if (ForgeRegistries.ITEMS.getKey(item).m_135827_().equals("gartenex")) assertTrue(listed.contains(item), item.toString());
        // The last five stacks are prebuilt: the first is a charged battery and the fifth a full
        // large canister.
        List<ItemStack> prebuilt = shown.subList(shown.size() - 5, shown.size());
        assertTrue(ItemStack.m_150942_(prebuilt.get(0), BatteryItem.charged()));
        assertTrue(ItemStack.m_150942_(prebuilt.get(4), FuelCanisterItem.full(dev.gartenex.electronics.ElectronicContent.LARGE_CANISTER.get())));
        // The tab icon is woodland piece 0.
        assertTrue(tab.m_40787_().m_150930_(armor("woodland", 0)));
    }
}
