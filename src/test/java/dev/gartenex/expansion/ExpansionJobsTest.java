/*
 * Drives each expansion feature through the shared launcher host the way a player would, using
 * block clicks, item use, attacks, menu clicks and key mappings, and advances server and client
 * with host.tick. Each test calls stand to join a named player on a new floor block at its own x
 * band (11000, 11020, … 11500), so tests in the one shared level keep apart, and leave removes
 * those players afterwards. Assertions read server state (menus, item tags, effects, entities
 * found near a box) and client state (screen text captured by drawn, radar contacts, the client
 * player's vehicle).
 */
package dev.gartenex.expansion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.gartenex.Host;
import dev.gartenex.ModItems;
import dev.gartenex.client.ExpansionClient;
import dev.gartenex.client.GuideScreen;
import dev.gartenex.client.PatchScreen;
import dev.gartenex.client.RadarClient;
import dev.gartenex.client.UpgradeScreen;
import dev.gartenex.electronics.ElectronicContent;
import dev.gartenex.electronics.FuelCanisterItem;
import dev.gartenex.fieldgear.FieldContent;
import dev.gartenex.network.RadarPacket;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.Launcher;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Issue 11: the expansion's jobs, each run as a player does it through the launcher. */
class ExpansionJobsTest {
    /**
     * A plain block that is not in any registry, used for floors and walls; every test shares it.
     */
    private static final Block FLOOR = new Block(BlockBehaviour.Properties.of());
    private final Launcher host = Host.get();
    private final ServerLevel level = host.server.m_129783_();
    /**
     * Players joined by the current test. JUnit's default per-method lifecycle gives each test a
     * new instance, so the list starts empty each time.
     */
    private final List<ServerPlayer> joined = new ArrayList<>();

    /**
     * Looks the id up under the gartenex namespace in the Forge item registry.
     */
    private static Item item(String id) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation("gartenex", id)); }

    /** A floor block at (x, 100, z) and the player standing on it. */
    private ServerPlayer stand(String name, int x, int z) {
        ServerPlayer player = host.join(name);
        joined.add(player);
        // The floor sits at y 100 and the player is centred on its top at y 101, e.g. x 11000 puts
        // the player at 11000.5.
        level.m_46597_(new BlockPos(x, 100, z), FLOOR.m_49966_());
        player.m_6034_(x + 0.5, 101, z + 0.5);
        // The on-ground flag is set directly rather than left for a tick to settle.
        player.setOnGround(true);
        return player;
    }

    @AfterEach
    void leave() {
        joined.forEach(player -> host.server.m_6846_().remove(player));
    }

    /**
     * Aims at the middle of the block's upper face: the centre (x+.5, y+.5, z+.5) raised by 0.5,
     * e.g. (11001, 101, 0) gives (11001.5, 102, 0.5), facing UP and not inside the block.
     */
    private static BlockHitResult top(BlockPos pos) { return new BlockHitResult(Vec3.m_82512_(pos).m_82520_(0, 0.5, 0), Direction.UP, pos, false); }

    private static int count(ServerPlayer player, Item item) {
        // Sums stack sizes over the main inventory list only, so several partial stacks add up,
        // e.g. 1 + 1 gives 2.
        return player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
    }


    @Test
    void upgradeWorkbenchCraftsReinforcedArmourAndItsScreenCyclesRecipes() {
        ServerPlayer player = stand("P11Upgrade", 11000, 0);
        BlockPos bench = new BlockPos(11001, 101, 0);
        level.m_46597_(bench, ExpansionContent.UPGRADE_BENCH.get().m_49966_());
        // Right-clicking the bench's top is what opens the menu checked on the next line.
        ServerPlayerGameMode.useItemOn(player, InteractionHand.MAIN_HAND, top(bench));
        UpgradeMenu menu = assertInstanceOf(UpgradeMenu.class, player.f_36096_);
        ItemStack chest = new ItemStack(item("woodland_chestplate"));
        // Half worn, so the check below can show that the worn fraction carries over: with a max
        // of 200 and damage 100, a result with a max of 300 should come out at 150.
        chest.m_41721_(chest.m_41776_() / 2);
        // A custom tag that must survive onto the upgraded item.
        chest.m_41784_().m_128359_("Pattern", "kept");
        menu.m_142503_(new ItemStack(ModItems.REINFORCED_PLATE.get(), 7));
        // Seven plates sit on the cursor and each right-click PICKUP leaves one, so slots 1, 3, 4,
        // 6, 7, 8 and 9 each hold one plate and the cursor ends up empty; slot 2 stays empty.
        for (int slot : new int[]{1, 3, 4, 6, 7, 8, 9}) menu.m_150399_(slot, 1, ClickType.PICKUP, player);
        menu.m_142503_(chest);
        menu.m_150399_(5, 0, ClickType.PICKUP, player);
        // Slot 0 is the result slot, filled as soon as the grid matches.
        ItemStack result = menu.m_38853_(0).m_7993_();
        assertEquals(item("reinforced_woodland_chestplate"), result.m_41720_());
        assertEquals("kept", result.m_41783_().m_128461_("Pattern"));
        assertEquals(Math.round(result.m_41776_() / 2f), result.m_41773_());
        // Taking the result must use up the chest and all seven plates, which the loop below
        // checks slot by slot.
        menu.m_150399_(0, 0, ClickType.PICKUP, player);
        assertEquals(item("reinforced_woodland_chestplate"), menu.m_142621_().m_41720_());
        for (int slot = 1; slot <= 9; slot++) assertTrue(menu.m_38853_(slot).m_7993_().m_41619_(), "slot " + slot);
        assertTrue(menu.m_38853_(0).m_7993_().m_41619_());
        player.closeContainer();

        Minecraft mc = host.client;
        // A client-side screen over a new menu with id 1 on the client player's inventory, tested
        // apart from the server menu above.
        UpgradeScreen screen = new UpgradeScreen(new UpgradeMenu(1, mc.f_91074_.m_150109_()), mc.f_91074_.m_150109_(), Component.m_237113_("bench"));
        screen.m_6575_(mc, 854, 480);
        // The screen's counter is compared with the number of upgrade recipes the recipe manager
        // knows.
        int recipes = level.m_7465_().m_44013_(ExpansionContent.UPGRADE_TYPE.get()).size();
        assertTrue(drawn(screen).contains("container.gartenex.recipe 1 " + recipes), drawn(screen).toString());
        // A click at this offset from the GUI origin moves the counter from recipe 1 to recipe 2.
        screen.m_6375_(screen.getGuiLeft() + 185, screen.getGuiTop() + 100, 0);
        assertTrue(drawn(screen).contains("container.gartenex.recipe 2 " + recipes));
    }

    /**
     * Renders one frame with the mouse at (0, 0) and returns the text that this GuiGraphics
     * recorded while drawing, so assertions can look for translation keys and their arguments.
     */
    private static List<String> drawn(Screen screen) {
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, 0, 0, 0);
        return graphics.drawnText;
    }

    @Test
    void patchStandPlacesAndRemovesPatches() {
        ServerPlayer player = stand("P11Patch", 11020, 0);
        BlockPos stand = new BlockPos(11021, 101, 0);
        level.m_46597_(stand, ExpansionContent.PATCH_STAND.get().m_49966_());
        ServerPlayerGameMode.useItemOn(player, InteractionHand.MAIN_HAND, top(stand));
        PatchMenu menu = assertInstanceOf(PatchMenu.class, player.f_36096_);
        // Armour goes into slot 0 and the two patches into slot 1, each via the cursor.
        menu.m_142503_(new ItemStack(item("woodland_chestplate")));
        menu.m_150399_(0, 0, ClickType.PICKUP, player);
        menu.m_142503_(new ItemStack(ExpansionContent.PATCHES.get(2).get(), 2));
        menu.m_150399_(1, 0, ClickType.PICKUP, player);
        // The screen's buttons, once the tick has sent it the slots: the second side, then place.
        host.tick();
        PatchScreen screen = assertInstanceOf(PatchScreen.class, host.client.f_91080_);
        // A render after the tick so the screen draws the synced slots before the clicks.
        host.renderScreen();
        int left = screen.getGuiLeft(), top = screen.getGuiTop();
        screen.m_6375_(left + 10, top + 75, 0);
        screen.m_6375_(left + 10, top + 130, 0);
        List<PatchItem.Placement> design = PatchItem.placements(menu.armor());
        assertEquals(1, design.size());
        PatchItem.Placement placed = design.get(0);
        assertEquals("cool_star", placed.name());
        // The stored placement must equal bounded's result for those values on the second surface,
        // so placing applies the same limits.
        assertEquals(PatchItem.bounded(PatchItem.surfaces(menu.armor()).get(1), new PatchItem.Placement("cool_star", placed.surface(), 4, 8, 16)), placed);
        // Placing used one of the two patches.
        assertEquals(1, menu.patch().m_41613_());
        // Next placement (>); placing it again with a patch in slot 1 swaps the two; then remove.
        host.tick();
        // The (>) button at this offset chooses the next placement.
        screen.m_6375_(left + 295, top + 40, 0);
        host.renderScreen();
        // Placing again with the second patch still in slot 1 empties that slot and hands the
        // first patch back to the player, so the player holds one.
        screen.m_6375_(left + 10, top + 130, 0);
        assertTrue(menu.patch().m_41619_());
        assertEquals(1, count(player, ExpansionContent.PATCHES.get(2).get()));
        // The remove button returns the placed patch as well, giving 2, and leaves no placements.
        screen.m_6375_(left + 70, top + 130, 0);
        assertTrue(PatchItem.placements(menu.armor()).isEmpty());
        assertEquals(2, count(player, ExpansionContent.PATCHES.get(2).get()));
        player.closeContainer();
        // Closing the menu must keep the patches with the player and give the armour back.
        assertEquals(2, count(player, ExpansionContent.PATCHES.get(2).get()));
        assertEquals(1, count(player, item("woodland_chestplate")));
    }

    @Test
    void fieldGuideOpensOnClientUseWithSearchPagesAndChangelog() {
        stand("P11Guide", 11040, 0);
        Minecraft mc = host.client;
        mc.f_91074_.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ExpansionContent.GUIDE.get()));
        // The guide is used on the client, and that alone must open the screen.
        ExpansionContent.GUIDE.get().m_7203_(mc.f_91073_, mc.f_91074_, InteractionHand.MAIN_HAND);
        GuideScreen guide = assertInstanceOf(GuideScreen.class, mc.f_91080_);
        assertTrue(drawn(guide).contains("guide.gartenex.intro"), drawn(guide).toString());
        // The book is at most 360 wide with a 4 px margin each side, and centred; e.g. a width of
        // 427 gives bookW 360 and left 33, and a height of 240 gives min(284, 228) = 228, so top
        // is 6.
        int bookW = Math.min(360, guide.f_96543_ - 8), left = (guide.f_96543_ - bookW) / 2;
        int top = (guide.f_96544_ - Math.min(284, guide.f_96544_ - 12)) / 2;
        // Clicking at (20, 35) inside the book focuses the search box, then each character is
        // typed one at a time.
        guide.m_6375_(left + 20, top + 35, 0);
        for (char c : "reinforced_woodland_chestplate".toCharArray()) guide.m_5534_(c, 0);
        assertTrue(drawn(guide).contains("1 / 1"), drawn(guide).toString());
        // The same spot is clicked twice: after the first the counter still reads 1 / 1, after the
        // second no results are shown.
        guide.m_6375_(left + bookW - 60, top + 35, 0);
        assertTrue(drawn(guide).contains("1 / 1"));
        guide.m_6375_(left + bookW - 60, top + 35, 0);
        assertTrue(drawn(guide).contains("guide.gartenex.no_results"));
        mc.m_91152_(null);
        Item note = item("author_note");
        mc.f_91074_.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(note));
        // Using the author note opens the guide on its changelog, which has five pages.
        note.m_7203_(mc.f_91073_, mc.f_91074_, InteractionHand.MAIN_HAND);
        List<String> log = drawn(assertInstanceOf(GuideScreen.class, mc.f_91080_));
        assertTrue(log.contains("guide.gartenex.changelog_fix") && log.contains("1 / 5"), log.toString());
        mc.m_91152_(null);
    }

    @Test
    void poisonVialCoatsSpearsOnlyAndACoatedHitPoisons() {
        ServerPlayer victim = stand("P11PoisonVictim", 11060, 2);
        ServerPlayer player = stand("P11Poison", 11060, 0);
        ItemStack knife = new ItemStack(ExpansionContent.THROWING_KNIFE.get()), spear = new ItemStack(ExpansionContent.SPEAR.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ExpansionContent.POISON.get(), 2));
        player.setItemInHand(InteractionHand.OFF_HAND, knife);
        // With a knife in the off hand the vial adds no charges; the tag is read through
        // get-or-create, so the count is 0 rather than missing.
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        assertEquals(0, knife.m_41784_().m_128451_("PoisonCharges"));
        player.setItemInHand(InteractionHand.OFF_HAND, spear);
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        // The spear gets three charges and one of the two vials is used.
        assertEquals(3, spear.m_41783_().m_128451_("PoisonCharges"));
        assertEquals(1, player.m_21205_().m_41613_());

        var grid = new TransientCraftingContainer(player.f_36095_, 2, 2);
        grid.m_6836_(0, new ItemStack(ExpansionContent.SPEAR.get()));
        grid.m_6836_(1, new ItemStack(ExpansionContent.POISON.get()));
        // The same coating exists as a 2×2 crafting recipe, and its result carries three charges.
        var recipe = level.m_7465_().m_44015_(RecipeType.f_44107_, grid, level).orElseThrow();
        assertEquals(3, recipe.m_5874_(grid, level.m_9598_()).m_41783_().m_128451_("PoisonCharges"));
        // Swapping the spear for the knife, with the vial still in slot 1, must match no recipe.
        grid.m_6836_(0, knife);
        assertTrue(level.m_7465_().m_44015_(RecipeType.f_44107_, grid, level).isEmpty());

        player.setItemInHand(InteractionHand.MAIN_HAND, spear);
        // Each coated hit spends one charge (3 to 2) and poisons for 140 ticks.
        ServerPlayerGameMode.attack(player, victim);
        MobEffectInstance poison = victim.m_21124_(MobEffects.f_19614_);
        assertEquals(140, poison.m_19557_());
        assertEquals(2, spear.m_41783_().m_128451_("PoisonCharges"));
    }

    @Test
    void syringesRegenerateAndCurePoison() {
        ServerPlayer player = stand("P11Syringe", 11080, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ExpansionContent.REGEN.get(), 2));
        // Using the syringe takes effect only after 20 ticks: after 19 there is no regeneration,
        // and on the 20th there is.
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        host.tick(19);
        assertFalse(player.m_21023_(MobEffects.f_19605_));
        host.tick();
        MobEffectInstance regeneration = player.m_21124_(MobEffects.f_19605_);
        assertEquals(200, regeneration.m_19557_());
        // Amplifier 1, i.e. Regeneration II, for 200 ticks, and one of the two syringes is used.
        assertEquals(1, regeneration.m_19564_());
        assertEquals(1, player.m_21205_().m_41613_());
        // A 400-tick poison is cleared by the antidote after its 20 ticks, and the single antidote
        // is used up.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 400));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ExpansionContent.ANTIDOTE.get()));
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        host.tick(20);
        assertFalse(player.m_21023_(MobEffects.f_19614_));
        assertTrue(player.m_21205_().m_41619_());
    }

    @Test
    void spearAndKnifeAreThrownHitAndStickInBlocks() {
        ServerPlayer victim = stand("P11ThrowVictim", 11100, 5);
        ServerPlayer player = stand("P11Throw", 11100, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ExpansionContent.SPEAR.get()));
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        // Held for 7 ticks the spear is not thrown and stays in hand; held for 8 it is thrown, so
        // the threshold lies between.
        host.tick(7);
        player.releaseUsingItem();
        assertEquals(1, player.m_21205_().m_41613_());
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        host.tick(8);
        player.releaseUsingItem();
        assertTrue(player.m_21205_().m_41619_());
        host.tick(5);
        // The spear flies to the victim 5 blocks ahead and does 10 damage.
        assertEquals(10F, victim.m_21233_() - victim.m_21223_(), 0.01F);

        BlockPos wall = new BlockPos(11100, 102, -4);
        level.m_46597_(wall, FLOOR.m_49966_());
        // Yaw 180 faces negative z, toward the wall at z -4, one block above the floor level.
        player.m_146922_(180);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ExpansionContent.THROWING_KNIFE.get()));
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        host.tick(4);
        ThrownWeapon knife = level.m_45976_(ThrownWeapon.class, new AABB(wall).m_82400_(1)).get(0);
        // A knife found by the wall after 4 ticks has taken one point of wear.
        assertEquals(1, knife.m_7846_().m_41773_());
        // The player steps next to the stuck knife. It is still there 2 ticks later and has been
        // collected 8 ticks after that.
        player.m_6034_(11100.5, 101, -2.5);
        host.tick(2);
        assertFalse(knife.m_213877_());
        host.tick(8);
        assertTrue(knife.m_213877_());
        assertEquals(1, count(player, ExpansionContent.THROWING_KNIFE.get()));
    }

    @Test
    void parachuteGlidesWithoutFallDamageAndClosesOnLanding() {
        ServerPlayer player = stand("P11Chute", 11120, 0);
        // Thirty blocks up and not on the ground, so opening the chute is possible.
        player.m_6034_(11120.5, 130, 0.5);
        player.setOnGround(false);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ExpansionContent.PARACHUTE.get()));
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        // Opening costs one point of durability and the client sees the chute at once.
        assertEquals(1, player.m_21205_().m_41773_());
        assertTrue(ExpansionClient.chute(host.client.f_91074_));
        host.tick();
        // One tick later the fall speed is capped at -0.08; pitching down 30 degrees speeds it to
        // -0.17.
        assertEquals(-0.08, player.m_20184_().f_82480_, 1e-6);
        player.m_146926_(30);
        host.tick();
        assertEquals(-0.17, player.m_20184_().f_82480_, 1e-6);
        // A 20-block fall taken with the chute open does no damage, so health stays at 20.
        player.m_142535_(20, 1, player.m_269291_().fall());
        assertEquals(20F, player.m_21223_());
        player.setOnGround(true);
        // Touching ground closes the chute: the persistent flag is cleared and the client no
        // longer shows it.
        host.tick();
        assertFalse(player.getPersistentData().m_128471_("TcParachute"));
        assertFalse(ExpansionClient.chute(host.client.f_91074_));
    }

    @Test
    void trainingTargetCountsHitsAndTurretsShootPackAndDrop() {
        ServerPlayer victim = stand("P11TurretVictim", 11140, 6);
        ServerPlayer player = stand("P11Turret", 11140, 0);
        BlockPos floor = new BlockPos(11143, 100, 0);
        level.m_46597_(floor, FLOOR.m_49966_());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ExpansionContent.TARGET_ITEM.get()));
        ServerPlayerGameMode.useItemOn(player, InteractionHand.MAIN_HAND, top(floor));
        TrainingTarget target = level.m_45976_(TrainingTarget.class, new AABB(floor).m_82400_(2)).get(0);
        // One player hit and then 1000 generic damage: the counter reads 1, the last message
        // reports the hit, and the target survives.
        ServerPlayerGameMode.attack(player, target);
        target.m_6469_(level.m_269111_().generic(), 1000);
        assertEquals(1, target.hits());
        assertEquals("message.gartenex.target_hit 1.0 1", player.getDisplayedMessages().get(player.getDisplayedMessages().size() - 1).text().getString());
        assertTrue(target.m_6084_());

        BlockPos base = new BlockPos(11140, 100, 2);
        level.m_46597_(base, FLOOR.m_49966_());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ExpansionContent.HEAVY_TURRET.get()));
        ServerPlayerGameMode.useItemOn(player, InteractionHand.MAIN_HAND, top(base));
        TurretEntity turret = level.m_45976_(TurretEntity.class, new AABB(base).m_82400_(1)).get(0);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ExpansionContent.HEAVY_AMMO.get(), 5));
        // Using 5 heavy ammo on the turret moves all five in and leaves the hand empty; a second
        // use with the empty hand mounts it.
        ServerPlayerGameMode.interact(player, turret, InteractionHand.MAIN_HAND);
        assertEquals(5, turret.ammo());
        assertTrue(player.m_21205_().m_41619_());
        ServerPlayerGameMode.interact(player, turret, InteractionHand.MAIN_HAND);
        assertEquals(turret, player.m_20202_());
        // The tick lets the client see the player riding the same entity.
        host.tick();
        Minecraft mc = Minecraft.m_91087_();
        assertEquals(turret.m_19879_(), mc.f_91074_.m_20202_().m_19879_());
        // Holding the attack key while mounted fires; the loop stops as soon as one round is used,
        // after at most 2 ticks.
        mc.f_91066_.f_92096_.setDown(true);
        for (int i = 0; i < 2 && turret.ammo() == 5; i++) host.tick();
        mc.f_91066_.f_92096_.setDown(false);
        assertEquals(10F, victim.m_21233_() - victim.m_21223_(), 0.01F);
        assertEquals(4, turret.ammo());
        // One shot hits the victim 6 blocks ahead for 10 damage and leaves 4 rounds and heat 12.
        assertEquals(12, turret.heat());
        // 40 damage destroys the turret, and its 4 loaded rounds drop as one stack.
        turret.m_6469_(level.m_269111_().generic(), 40);
        assertTrue(turret.m_213877_());
        assertTrue(level.m_45976_(ItemEntity.class, turret.m_20191_().m_82400_(1)).stream()
                .anyMatch(drop -> drop.getItem().m_150930_(ExpansionContent.HEAVY_AMMO.get()) && drop.getItem().m_41613_() == 4));

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ExpansionContent.LIGHT_TURRET.get()));
        ServerPlayerGameMode.useItemOn(player, InteractionHand.MAIN_HAND, top(base));
        TurretEntity light = level.m_45976_(TurretEntity.class, new AABB(base).m_82400_(1)).get(0);
        // A sneaking use on a light turret packs it back into the inventory as its item.
        player.setShiftKeyDown(true);
        ServerPlayerGameMode.interact(player, light, InteractionHand.MAIN_HAND);
        player.setShiftKeyDown(false);
        assertTrue(light.m_213877_());
        assertEquals(1, count(player, ExpansionContent.LIGHT_TURRET.get()));
    }

    @Test
    void placedRiotShieldStopsShotsFromTheFrontUntilItBreaksAndIsPickedUp() {
        // The shooter faces negative z toward the owner; the shield is placed on the floor at z 0,
        // between them.
        ServerPlayer shooter = stand("P11ShieldShooter", 11160, 7);
        shooter.m_146922_(180);
        ServerPlayer owner = stand("P11Shield", 11160, -2);
        BlockPos floor = new BlockPos(11160, 100, 0);
        level.m_46597_(floor, FLOOR.m_49966_());
        ItemStack shield = new ItemStack(FieldContent.RIOT_SHIELD.get());
        // Only 2 durability left, so the second knife breaks it.
        shield.m_41721_(shield.m_41776_() - 2);
        owner.setItemInHand(InteractionHand.MAIN_HAND, shield);
        // Sneaking while using the shield on a block places it, which empties the hand.
        owner.setShiftKeyDown(true);
        ServerPlayerGameMode.useItemOn(owner, InteractionHand.MAIN_HAND, top(floor));
        PlacedShield placed = level.m_45976_(PlacedShield.class, new AABB(floor).m_82400_(2)).get(0);
        assertTrue(owner.m_21205_().m_41619_());
        ThrownWeapon first = throwKnife(shooter);
        assertTrue(first.m_213877_());
        assertFalse(placed.m_213877_());
        ServerPlayerGameMode.interact(owner, placed, InteractionHand.MAIN_HAND);
        assertTrue(placed.m_213877_());
        ItemStack back = owner.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(FieldContent.RIOT_SHIELD.get())).findFirst().orElseThrow();
        // Picking it up returns the item with one hit's wear, now 1 durability left.
        assertEquals(back.m_41776_() - 1, back.m_41773_());
        owner.setItemInHand(InteractionHand.MAIN_HAND, back);
        ServerPlayerGameMode.useItemOn(owner, InteractionHand.MAIN_HAND, top(floor));
        PlacedShield again = level.m_45976_(PlacedShield.class, new AABB(floor).m_82400_(2)).get(0);
        // The re-placed shield gets 10 ticks before the next knife breaks it.
        host.tick(10);
        assertTrue(throwKnife(shooter).m_213877_());
        assertTrue(again.m_213877_());
        // Sneak is cleared because the owner stays joined until the test ends.
        owner.setShiftKeyDown(false);
    }

    /**
     * Hands the shooter a new knife, throws it, and finds it within 3 blocks of the shooter before
     * the 4 ticks that take it to the shield.
     */
    private ThrownWeapon throwKnife(ServerPlayer shooter) {
        shooter.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ExpansionContent.THROWING_KNIFE.get()));
        ServerPlayerGameMode.useItem(shooter, InteractionHand.MAIN_HAND);
        ThrownWeapon knife = level.m_45976_(ThrownWeapon.class, shooter.m_20191_().m_82400_(3)).get(0);
        host.tick(4);
        return knife;
    }

    @Test
    void combatRollPushesForTwelveTicksThenCoolsDown() {
        ServerPlayer player = stand("P11Roll", 11180, 0);
        // No screen is open, so the key mapping is handled.
        host.client.m_91152_(null);
        var key = host.keyMappings.stream().filter(k -> k.getName().equals("key.gartenex.roll")).findFirst().orElseThrow();
        key.setDown(true);
        host.tick();
        key.setDown(false);
        long started = level.m_46467_();
        // The cooldown ends 60 ticks after the tick in which the roll started.
        assertEquals(started + 60, player.getPersistentData().m_128454_("TcRollReady"));
        host.tick();
        assertEquals(0.35, player.m_20184_().horizontalDistance(), 1e-6);
        // Velocity is zeroed between checks so each tick's push is measured alone: 0.35 on the
        // first tick and on the twelfth, then 0 on the thirteenth.
        player.m_20256_(Vec3.f_82478_);
        host.tick(11);
        assertEquals(0.35, player.m_20184_().horizontalDistance(), 1e-6);
        player.m_20256_(Vec3.f_82478_);
        host.tick();
        assertEquals(0, player.m_20184_().horizontalDistance(), 1e-6);
        // Pressing again during the cooldown gives no push and leaves the ready time unchanged.
        key.setDown(true);
        host.tick(2);
        key.setDown(false);
        assertEquals(0, player.m_20184_().horizontalDistance(), 1e-6);
        assertEquals(started + 60, player.getPersistentData().m_128454_("TcRollReady"));
    }

    @Test
    void canisterOnTheCursorRefuelsAFuelToolEveryTwoTicks() {
        ServerPlayer player = stand("P11Refuel", 11200, 0);
        ItemStack saw = new ItemStack(FieldContent.CHAINSAW.get()), canister = new ItemStack(ElectronicContent.CANISTER.get());
        // 50 fuel on the cursor, with the saw in the first inventory slot.
        FuelCanisterItem.setFuel(canister, 50);
        player.m_150109_().m_6836_(0, saw);
        player.f_36096_.m_142503_(canister);
        for (int round = 0; round < 3; round++) {
            // Two identical inputs per round still move only 20 fuel, so after each round the saw
            // has min(50, 20 × round): 20, 40, then 50.
            ExpansionNetwork.CHANNEL.sendToServer(new ExpansionNetwork.Input(2, 36, player.f_36096_.m_182424_(), 0, 0));
            ExpansionNetwork.CHANNEL.sendToServer(new ExpansionNetwork.Input(2, 36, player.f_36096_.m_182424_(), 0, 0));
            assertEquals(Math.min(50, 20 * (round + 1)), FuelCanisterItem.fuel(saw));
            host.tick(2);
        }
        // The last round moves only the 10 left, which empties the canister.
        assertEquals(0, FuelCanisterItem.fuel(canister));
        // The cursor is cleared so the canister does not stay with the player.
        player.f_36096_.m_142503_(ItemStack.f_41583_);
    }

    @Test
    void radarSweepShowsContactsAsTheBeamPassesAndExpiresThem() {
        ServerPlayer target = stand("P11RadarTarget", 11505, 0);
        ServerPlayer viewer = stand("P11Radar", 11500, 0);
        ItemStack radar = new ItemStack(ModItems.RADAR.get());
        // Starts the radar already open in the main hand.
        radar.m_41784_().m_128379_("RadarOpen", true);
        viewer.setItemInHand(InteractionHand.MAIN_HAND, radar);
        // Ticks until contacts appear (at least once, at most 81); they must arrive on a tick that
        // is a multiple of the sweep period.
        for (int i = 0; i < 81 && (i == 0 || RadarClient.contacts().isEmpty()); i++) host.tick();
        assertEquals(0, level.m_46467_() % RadarSweep.PERIOD);
        assertEquals(List.of("P11RadarTarget"), RadarClient.contacts().stream().map(RadarPacket.Target::name).toList());
        // The contact outlives its player for 80 ticks and is gone on the next one.
        host.server.m_6846_().remove(target);
        host.tick(80);
        assertEquals(1, RadarClient.contacts().size());
        host.tick();
        assertTrue(RadarClient.contacts().isEmpty());
        // Emptying the hand stops the radar.
        viewer.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
    }
}
