/*
 * Tests the bandolier: crafting it onto a chestplate, its nine-slot menu opened by sneak-using the
 * held chestplate, by the client's open key on the worn one, or by using a loose bandolier, and
 * getting it back with its contents when the chestplate breaks or passes through an anvil repair
 * or a grindstone. attached builds the crafted chestplate both tests start from. Every player
 * joined through join is recorded and leaves after each test.
 */
package dev.gartenex.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.gartenex.Host;
import dev.gartenex.ModItems;
import dev.gartenex.client.BandolierScreen;
import dev.gartenex.client.Update181Client;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.GrindstoneEvent;
import net.minecraftforge.event.entity.player.AnvilRepairEvent;
import net.minecraftforge.fml.loading.Launcher;
import net.minecraftforge.items.SlotItemHandler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BandolierTest {
    private final Launcher host = Host.get();
    private final List<ServerPlayer> joined = new ArrayList<>();

    /**
     * Each test passes its own x so its player stands apart from the other's.
     */
    private ServerPlayer join(String name, double x) {
        ServerPlayer player = host.join(name);
        player.m_6034_(x, 64, 0.5);
        joined.add(player);
        return player;
    }

    @AfterEach
    void leave() {
        joined.forEach(host::leave);
    }

    /**
     * Fills the bandolier's slots in order from contents, then puts entry 1 of the desert armour
     * list in grid slot 0 and the bandolier in slot 4, the centre of the 3 by 3 grid. The first
     * recipe of type RecipeType.f_44107_ that matches is used, and orElseThrow fails the test if
     * none does.
     */
    static ItemStack attached(ItemStack... contents) {
        ItemStack bandolier = new ItemStack(Update181Content.BANDOLIER.get());
        for (int i = 0; i < contents.length; i++) BandolierData.inventory(bandolier).setStackInSlot(i, contents[i]);
        TransientCraftingContainer grid = new TransientCraftingContainer(null, 3, 3);
        grid.m_6836_(0, new ItemStack(ModItems.ARMOR.get("desert").get(1).get()));
        grid.m_6836_(4, bandolier);
        var level = Host.get().server.m_129783_();
        var recipe = Host.get().server.getRecipeManager().m_44015_(RecipeType.f_44107_, grid, level).orElseThrow();
        return recipe.m_5874_(grid, level.m_9598_());
    }

    @Test
    void craftedOntoAChestplateItOpensNineAmmoSlotsKeptInTheChestplate() {
        ServerPlayer player = join("P12bandolier", 12200.5);
        ItemStack armor = attached();
        assertTrue(BandolierData.attached(armor));
        player.setItemInHand(InteractionHand.MAIN_HAND, armor);
        player.m_150109_().m_36054_(new ItemStack(Update181Content.SHELL.get(), 5));
        player.m_150109_().m_36054_(new ItemStack(UpdateContent.KNUCKLES.get()));
        player.setShiftKeyDown(true);
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        BandolierMenu menu = assertInstanceOf(BandolierMenu.class, player.f_36096_);
        host.client.m_91152_(null);
        // Menu slots: 0-8 bandolier, 36-44 hotbar (anchor at 36, shells at 37, knuckles at 38).
        menu.m_150399_(37, 0, ClickType.QUICK_MOVE, player);
        menu.m_150399_(38, 0, ClickType.QUICK_MOVE, player);
        assertEquals(5, BandolierData.inventory(armor).getStackInSlot(0).m_41613_());
        assertTrue(player.m_150109_().m_8020_(1).m_41619_());
        assertTrue(player.m_150109_().m_8020_(2).m_150930_(UpdateContent.KNUCKLES.get()));
        assertFalse(menu.m_38853_(1).m_5857_(new ItemStack(UpdateContent.KNUCKLES.get())));
        // A PICKUP click on slot 36, the chestplate whose menu is open, must leave
        // menu.m_142621_() empty.
        menu.m_150399_(36, 0, ClickType.PICKUP, player);
        assertTrue(menu.m_142621_().m_41619_());
        // Exactly 9 of the 45 menu slots are item-handler slots backed by the bandolier.
        assertEquals(9, IntStream.range(0, 45).filter(i -> menu.m_38853_(i) instanceof SlotItemHandler).count());
        player.closeContainer();

        // Key B opens the worn chestplate's bandolier.
        player.setShiftKeyDown(false);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        player.m_8061_(EquipmentSlot.CHEST, armor);
        host.tick();
        Update181Client.OPEN.setDown(true);
        host.tick();
        Update181Client.OPEN.setDown(false);
        BandolierMenu worn = assertInstanceOf(BandolierMenu.class, player.f_36096_);
        assertEquals(5, worn.m_38853_(0).m_7993_().m_41613_());
        // Shells shift-clicked onto the slot that holds shells are merged into the chestplate's tag.
        player.m_150109_().m_36054_(new ItemStack(Update181Content.SHELL.get(), 4));
        // The four new shells sit in menu slot 36, the hotbar slot emptied above, and merge into
        // slot 0, making 9.
        worn.m_150399_(36, 0, ClickType.QUICK_MOVE, player);
        assertInstanceOf(BandolierScreen.class, host.client.f_91080_);
        assertTrue(host.renderScreen().contains("container.gartenex.bandolier"));
        player.closeContainer();
        assertEquals(9, BandolierData.inventory(player.m_6844_(EquipmentSlot.CHEST)).getStackInSlot(0).m_41613_());
        assertEquals(9, BandolierData.count(player, Update181Content.SHELL.get()));
        host.client.m_91152_(null);

        // A loose bandolier opens on use.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Update181Content.BANDOLIER.get()));
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        assertInstanceOf(BandolierMenu.class, player.f_36096_);
        player.closeContainer();
        host.client.m_91152_(null);
    }

    @Test
    void theBandolierComesBackWhenTheChestplateBreaksOrIsUsedUp() {
        ServerPlayer player = join("P12breaks", 12210.5);
        ItemStack armor = attached(new ItemStack(Update181Content.SHELL.get(), 4));
        // One point of durability is left, so the 2-damage hit breaks the chestplate and the
        // bandolier returns with its 4 shells.
        armor.m_41721_(armor.m_41776_() - 1);
        player.m_8061_(EquipmentSlot.CHEST, armor);
        player.m_6469_(player.m_269291_().m_269325_(), 2);
        assertTrue(player.m_6844_(EquipmentSlot.CHEST).m_41619_());
        assertEquals(4, BandolierData.count(player, Update181Content.SHELL.get()));
        player.m_150109_().m_6211_();

        ItemStack left = new ItemStack(ModItems.ARMOR.get("desert").get(1).get()), right = attached(new ItemStack(Update181Content.SHELL.get(), 3));
        // An anvil repair whose right input carries a bandolier hands back its 3 shells.
        MinecraftForge.EVENT_BUS.post(new AnvilRepairEvent(player, left, right, left.m_41777_()));
        assertEquals(3, BandolierData.count(player, Update181Content.SHELL.get()));
        // The grindstone's new bottom item becomes the bandolier itself, still holding 3 shells in
        // slot 0.
        GrindstoneEvent.OnTakeItem take = new GrindstoneEvent.OnTakeItem(left, right, ItemStack.f_41583_);
        MinecraftForge.EVENT_BUS.post(take);
        assertTrue(take.getNewBottomItem().m_41720_() instanceof BandolierItem);
        assertEquals(3, BandolierData.inventory(take.getNewBottomItem()).getStackInSlot(0).m_41613_());
        player.m_150109_().m_6211_();
    }
}
