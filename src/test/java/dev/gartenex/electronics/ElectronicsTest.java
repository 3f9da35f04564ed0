/*
 * Exercises the electronics workbench and its client screen, the JEI plugin's registrations,
 * night-vision goggles charged from mini batteries, fuel canisters pouring into tools, and sensor
 * tripwires reporting to their owner. All tests share the launcher's server level, each on its own
 * x band (10000, 10100, 10200) with its own player. Each test removes its blocks and players
 * before it ends, and restores any recipe list it replaced, so later tests see the loaded state.
 */
package dev.gartenex.electronics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.BufferUploader;
import dev.gartenex.Host;
import dev.gartenex.ModItems;
import dev.gartenex.client.ElectronicClient;
import dev.gartenex.client.ElectronicScreen;
import dev.gartenex.compat.ElectronicJeiPlugin;
import dev.gartenex.fieldgear.FieldContent;
import dev.gartenex.operations.OperationContent;
import dev.gartenex.recon.BatteryItem;
import dev.gartenex.recon.ReconContent;
import dev.gartenex.update.BandolierData;
import dev.gartenex.update.Update181Content;
import dev.gartenex.update.UpdateContent;
import java.util.List;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.library.JeiRuntime;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

class ElectronicsTest {
    private final Launcher host = Host.get();
    /**
     * The server level in which every test here places its blocks.
     */
    private final ServerLevel level = host.server.m_129783_();

    private static BlockHitResult at(BlockPos pos) {
        // A hit on the top face aimed at the block's centre, used to right-click pos.
        return new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
    }

    private static void click(ElectronicMenu menu, Player player, int... slots) {
        // Each slot gets a left-click pickup in turn, so a pair such as 37, 1 picks up the stack
        // in slot 37 and puts it down in slot 1.
        for (int slot : slots) menu.m_150399_(slot, 0, ClickType.PICKUP, player);
    }

    private static int count(Player player, Item item) {
        // Totals the stack sizes of every inventory slot holding the item, so stacks split across
        // slots are counted together.
        int n = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++)
            if (player.m_150109_().m_8020_(i).m_150930_(item)) n += player.m_150109_().m_8020_(i).m_41613_();
        return n;
    }

    private static ItemStack battery(int charge) {
        ItemStack stack = new ItemStack(ReconContent.BATTERY.get());
        BatteryItem.setEnergy(stack, charge);
        return stack;
    }

    @Test
    void workbenchCraftsItsRecipesAndItsScreenPreviewsThem() {
        ServerPlayer player = host.join("P10Bench");
        BlockPos pos = new BlockPos(10000, 64, 0);
        level.m_46597_(pos, ElectronicContent.WORKBENCH.get().m_49966_());
        player.m_6021_(10000.5, 64, 2.5);
        ServerPlayerGameMode.useItemOn(player, InteractionHand.MAIN_HAND, at(pos));
        ElectronicMenu menu = (ElectronicMenu) player.f_36096_;
        // The 46 slots are output 0, grid 1 to 9, then 36 inventory slots from 10, with hotbar
        // slot 0 at 37 and slot 1 at 38; the clicks below rely on this layout.
        assertEquals(46, menu.f_38839_.size());
        var inventory = player.m_150109_();

        // Two batteries make a reinforced one holding both charges; taking it empties the grid.
        inventory.m_6836_(0, battery(6000));
        inventory.m_6836_(1, battery(2500));
        // Charges of 6000 and 2500 combine to 8500 in the output before anything is taken.
        click(menu, player, 37, 1, 38, 2);
        assertEquals(8500, BatteryItem.energy(menu.m_38853_(0).m_7993_()));
        click(menu, player, 0);
        assertTrue(menu.m_142621_().m_150930_(ElectronicContent.REINFORCED_BATTERY.get()));
        assertEquals(8500, BatteryItem.energy(menu.m_142621_()));
        assertTrue(menu.grid().m_7983_());
        // Drops the carried battery back into the now-empty hotbar slot 0.
        click(menu, player, 37);

        // A chestplate carrying a bandolier leaves the bandolier in the grid.
        inventory.m_6836_(1, BandolierData.attach(new ItemStack(ModItems.ARMOR.get("desert").get(1).get()),
                new ItemStack(Update181Content.BANDOLIER.get())));
        inventory.m_6836_(2, new ItemStack(ElectronicContent.MINI_BATTERY.get()));
        // Moves the chestplate to grid slot 1 and the mini battery to grid slot 2, then takes the
        // output.
        click(menu, player, 38, 1, 39, 2, 0);
        assertTrue(menu.m_142621_().m_150930_(ElectronicContent.NIGHT_VISION.get()));
        assertTrue(menu.m_38853_(1).m_7993_().m_150930_(Update181Content.BANDOLIER.get()));
        assertTrue(menu.m_38853_(2).m_7993_().m_41619_());
        // Puts the goggles into hotbar slot 1, then shift-clicks the bandolier out of the grid.
        click(menu, player, 38);
        menu.m_150399_(1, 0, ClickType.QUICK_MOVE, player);

        // Shift-click crafts three from three plates and four fabric.
        inventory.m_6836_(2, new ItemStack(ModItems.REINFORCED_PLATE.get(), 3));
        inventory.m_6836_(3, new ItemStack(ModItems.CAMO_FABRIC.get(), 4));
        // Three plates go to grid slot 1 and four fabric to menu slot 5; three crafts use up the
        // plates and leave one fabric.
        click(menu, player, 39, 2, 40, 5);
        menu.m_150399_(0, 0, ClickType.QUICK_MOVE, player);
        assertEquals(3, count(player, ElectronicContent.TRIPWIRE_ITEM.get()));
        assertEquals(1, menu.m_38853_(5).m_7993_().m_41613_());
        assertTrue(menu.m_38853_(0).m_7993_().m_41619_());

        // The client's screen previews the first recipe by id over the empty grid; ">" shows the next.
        ElectronicScreen screen = (ElectronicScreen) host.client.f_91080_;
        // Clicks and draws use offsets from the screen's gui origin, so they hold at any window
        // size.
        int left = screen.getGuiLeft(), top = screen.getGuiTop();
        GuiGraphics first = new GuiGraphics();
        screen.m_88315_(first, left + 31, top + 39, 0);
        // The drawn key carries the position and the total, 1 of 3 here and 2 of 3 after the
        // click, matching the three recipes JEI lists below.
        assertTrue(first.drawnText.contains("container.gartenex.recipe 1 3"));
        assertTrue(first.drawnText.contains("item.gartenex.desert_chestplate"));
        screen.m_6375_(left + 181, top + 97, 0);
        GuiGraphics next = new GuiGraphics();
        screen.m_88315_(next, left + 31, top + 39, 0);
        assertTrue(next.drawnText.contains("container.gartenex.recipe 2 3"));
        assertTrue(next.drawnText.contains("item.gartenex.battery"));
        // A reload down to one recipe, then a resize that runs init again, selects the first.
        var clientRecipes = host.client.f_91073_.m_7465_();
        var synced = clientRecipes.m_44051_();
        // The client recipe manager is shared, so the synced list is saved first and put back
        // after the check.
        clientRecipes.replaceRecipes(List.<Recipe<?>>of(clientRecipes.m_44013_(ElectronicContent.RECIPE_TYPE.get()).get(0)));
        // Resizing to 854 by 480 re-runs init, so the selection, 2 before, now reads 1 of 1.
        screen.m_6575_(host.client, 854, 480);
        GuiGraphics reloaded = new GuiGraphics();
        screen.m_88315_(reloaded, 0, 0, 0);
        assertTrue(reloaded.drawnText.contains("container.gartenex.recipe 1 1"));
        clientRecipes.replaceRecipes(synced);

        // Escape closes the screen and the menu, handing back the fabric left in the grid.
        screen.m_7933_(256, 0, 0);
        assertNull(host.client.f_91080_);
        // The fabric left in menu slot 5 comes back, so the inventory holds exactly 1.
        assertEquals(1, count(player, ModItems.CAMO_FABRIC.get()));

        // Shift-clicking an output of two with room for one gives one and drops the other.
        var recipes = host.server.getRecipeManager();
        var loaded = recipes.m_44051_();
        // A one-recipe list in which one plate makes two tripwires replaces the server's recipes;
        // reopening the bench then builds a new menu on that list.
        recipes.replaceRecipes(List.of(RecipeManager.m_44045_(new ResourceLocation("gartenex", "tripwire_pair"), JsonParser.parseString(
                "{\"type\": \"gartenex:electronics\", \"pattern\": [\"P\"], \"key\": {\"P\": {\"item\": \"gartenex:reinforced_plate\"}},"
                + " \"result\": {\"item\": \"gartenex:sensor_tripwire\", \"count\": 2}}").getAsJsonObject())));
        ServerPlayerGameMode.useItemOn(player, InteractionHand.MAIN_HAND, at(pos));
        menu = (ElectronicMenu) player.f_36096_;
        inventory.m_6836_(0, new ItemStack(ModItems.REINFORCED_PLATE.get()));
        click(menu, player, 37, 1);
        // Every inventory slot is filled with fabric, then slot 0 takes 15 tripwires, so the test
        // expects room for only one more tripwire.
        for (int i = 0; i < 36; i++) inventory.m_6836_(i, new ItemStack(ModItems.CAMO_FABRIC.get(), 64));
        inventory.m_6836_(0, new ItemStack(ElectronicContent.TRIPWIRE_ITEM.get(), 15));
        menu.m_150399_(0, 0, ClickType.QUICK_MOVE, player);
        // Recipes are restored before the assertions, so a failure cannot leave the server with
        // only the test recipe.
        recipes.replaceRecipes(loaded);
        assertEquals(16, count(player, ElectronicContent.TRIPWIRE_ITEM.get()));
        // The second tripwire, with no room left, lies as an item entity within 2 blocks of the
        // player.
        assertEquals(1, level.getEntitiesOfClass(ItemEntity.class, player.m_20191_().m_82400_(2),
                e -> e.getItem().m_150930_(ElectronicContent.TRIPWIRE_ITEM.get())).size());
        // Closes the reopened screen, clears the bench and removes the player.
        host.client.f_91080_.m_7933_(256, 0, 0);
        level.m_7471_(pos, false);
        host.leave(player);
    }

    @Test
    void jeiPluginRegistersCategoryRecipesCatalystAndTransfer() {
        ServerPlayer player = host.join("P10Jei");
        JeiRuntime jei = host.jei;
        var type = ElectronicJeiPlugin.TYPE;
        assertNotNull(jei.categories.get(type));
        // JEI lists 3 recipes of the electronics type, the same total the workbench screen shows.
        assertEquals(3, jei.recipes.get(type).size());
        assertTrue(jei.catalysts.get(type).get(0).m_150930_(ElectronicContent.WORKBENCH_ITEM.get()));
        // The transfer covers recipe slots 1 to 9 and inventory slots 10 to 45, matching the
        // menu's 46-slot layout.
        assertEquals(new JeiRuntime.Transfer(ElectronicMenu.class, ElectronicContent.MENU.get(), type, 1, 9, 10, 36), jei.transfers.get(0));
        ElectronicRecipe battery = jei.recipes.get(type).stream().map(ElectronicRecipe.class::cast)
                .filter(r -> r.m_6423_().m_135815_().equals("reinforced_battery")).findFirst().orElseThrow();
        List<JeiRuntime.Slot> slots = jei.layout(type, battery);
        // The expected list reuses the actual stacks, so only roles and positions are compared:
        // inputs at (8, 8) and (26, 8), output at (112, 26).
        assertEquals(List.of(new JeiRuntime.Slot(RecipeIngredientRole.INPUT, 8, 8, slots.get(0).stacks()),
                new JeiRuntime.Slot(RecipeIngredientRole.INPUT, 26, 8, slots.get(1).stacks()),
                new JeiRuntime.Slot(RecipeIngredientRole.OUTPUT, 112, 26, slots.get(2).stacks())), slots);
        // The reinforced battery recipe takes a plain battery and yields the reinforced one.
        assertTrue(slots.get(0).stacks().get(0).m_150930_(ReconContent.BATTERY.get()));
        assertTrue(slots.get(2).stacks().get(0).m_150930_(ElectronicContent.REINFORCED_BATTERY.get()));
        host.leave(player);
    }

    @Test
    void nightVisionGogglesRunOnAMiniBattery() {
        ServerPlayer player = host.join("P10Nvg");
        player.m_6021_(10100.5, 64, 0.5);
        ItemStack inHands = new ItemStack(ElectronicContent.NIGHT_VISION.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, inHands);
        // With a charged mini battery in the off hand, using the goggles moves 2500 charge into
        // them and uses up the battery.
        player.setItemInHand(InteractionHand.OFF_HAND, BatteryItem.charged(ElectronicContent.MINI_BATTERY.get()));
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        assertEquals(2500, NightVisionItem.charge(inHands));
        assertTrue(player.m_21206_().m_41619_());

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ElectronicContent.NIGHT_VISION.get()));
        // Fresh goggles used from the hand end up in the head slot, so the stack is read back from
        // there.
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        ItemStack goggles = player.m_6844_(EquipmentSlot.HEAD);
        assertTrue(goggles.m_150930_(ElectronicContent.NIGHT_VISION.get()));
        player.setItemInHand(InteractionHand.MAIN_HAND, BatteryItem.charged(ElectronicContent.MINI_BATTERY.get()));
        // Using a battery from the main hand charges the worn goggles to 2500 without turning them
        // on.
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        assertEquals(2500, NightVisionItem.charge(goggles));
        assertFalse(NightVisionItem.enabled(goggles));

        // Sneaking bare-handed, the client's use (wearing what the last tick sent it) sends Toggle.
        host.client.f_91066_.f_92090_.setDown(true);
        host.tick();
        MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1, host.client.f_91066_.f_92095_, InteractionHand.MAIN_HAND));
        // The posted key event turns the worn goggles on.
        assertTrue(NightVisionItem.enabled(goggles));
        host.tick(20);
        // 20 ticks cost 5 charge; 2495 leaves 499 steps of 5, and 499 = 8 × 60 + 19, the pair
        // shown in the nvg_time key.
        assertEquals(2495, NightVisionItem.charge(goggles));
        // The f_19611_ effect is present while the goggles run and gone one tick after the head
        // slot is emptied.
        assertNotNull(player.m_21124_(MobEffects.f_19611_));

        assertTrue(host.renderOverlays().containsAll(List.of("hud.gartenex.nvg 2495", "hud.gartenex.nvg_time 8 19")));

        player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        host.tick();
        assertNull(player.m_21124_(MobEffects.f_19611_));
        // Releases the key held since the toggle, so it does not carry into later tests.
        host.client.f_91066_.f_92090_.setDown(false);
        host.tick();
        host.leave(player);
    }

    @Test
    void fuelCanisterPoursIntoTheToolInTheOtherHand() {
        ServerPlayer player = host.join("P10Fuel");
        // A default full canister holds 600, the large one 1200.
        assertEquals(600, FuelCanisterItem.fuel(FuelCanisterItem.full()));
        ItemStack canister = FuelCanisterItem.full(ElectronicContent.LARGE_CANISTER.get());
        assertEquals(1200, FuelCanisterItem.fuel(canister));
        ItemStack saw = new ItemStack(FieldContent.CHAINSAW.get());
        FuelCanisterItem.setFuel(saw, 300);
        player.setItemInHand(InteractionHand.MAIN_HAND, canister);
        player.setItemInHand(InteractionHand.OFF_HAND, saw);
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        // Pouring into the saw at 300 moves 300, leaving the saw at 600 and the canister at 900.
        assertEquals(600, FuelCanisterItem.fuel(saw));
        assertEquals(900, FuelCanisterItem.fuel(canister));

        ItemStack flamethrower = new ItemStack(OperationContent.FLAMETHROWER.get());
        player.setItemInHand(InteractionHand.OFF_HAND, flamethrower);
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        // The fresh flamethrower takes 600, leaving the canister at 300; both tools end at 600.
        assertEquals(600, FuelCanisterItem.fuel(flamethrower));
        assertEquals(300, FuelCanisterItem.fuel(canister));
        host.leave(player);
    }

    @Test
    void sensorTripwireSignalsItsOwner() {
        ServerPlayer intruder = host.join("P10Intruder");
        ServerPlayer owner = host.join("P10Owner");
        // The owner stands 8 blocks along z from the row and places a tripwire on each of three
        // glass blocks at y 63.
        owner.m_6021_(10200.5, 64, 8.5);
        owner.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ElectronicContent.TRIPWIRE_ITEM.get(), 3));
        for (int x = 0; x < 3; x++) {
            level.m_46597_(new BlockPos(10200 + x, 63, 0), UpdateContent.GLASS.get().m_49966_());
            ServerPlayerGameMode.useItemOn(owner, InteractionHand.MAIN_HAND, at(new BlockPos(10200 + x, 63, 0)));
        }
        assertTrue(level.m_8055_(new BlockPos(10200, 64, 0)).m_60795_());
        // Of the three placements, the block above x 10200 passes the m_60795_ check, and the
        // owner is counted for only two traps.
        assertEquals(2, TrapSavedData.get(host.server).count(owner.m_20148_()));

        intruder.m_6021_(10201.5, 64, 0.5);
        int ticks = 0;
        // The intruder stands on the middle trap at x 10201; the loop counts ticks until that
        // block stops being a tripwire, capped at 40 so that a miss fails instead of hanging.
        while (level.m_8055_(new BlockPos(10201, 64, 0)).m_60713_(ElectronicContent.TRIPWIRE.get()) && ticks < 40) {
            host.tick();
            ticks++;
        }
        // It takes 21 ticks, after which the owner's client has one contact.
        assertEquals(21, ticks);
        assertEquals(1, ElectronicClient.contactsCount());
        // In a frame the owner's HUD draws the six boxes of the silhouette.
        long draws = BufferUploader.drawCount();
        host.frame();
        // The six draws are measured as the change in BufferUploader's counter across one frame.
        assertEquals(6, BufferUploader.drawCount() - draws);
        host.tick(40);
        // 40 ticks later the contact has expired.
        assertEquals(0, ElectronicClient.contactsCount());
        level.m_7471_(new BlockPos(10202, 64, 0), false);
        for (int x = 0; x < 3; x++) level.m_7471_(new BlockPos(10200 + x, 63, 0), false);
        // Removing the trap left at x 10202 and the glass brings the owner's count down to 0.
        assertEquals(0, TrapSavedData.get(host.server).count(owner.m_20148_()));
        host.leave(intruder);
        host.leave(owner);
    }
}
