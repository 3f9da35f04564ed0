/*
 * Covers firing and three ways of starting a reload on the host. A shot must take one of six
 * loaded shells, notify the client once and hurt a target five blocks away with pellet damage
 * traced to the shooter. Reloads complete on tick 45 and draw shells from the inventory or a
 * bandolier, started by sneak-use, by using an empty gun, or by the client reload key. Each test
 * uses its own x coordinate and removes its players at the end.
 */
package dev.gartenex.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.gartenex.Host;
import dev.gartenex.client.ShotgunClient;
import dev.gartenex.client.Update181Client;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

class ShotgunTest {
    private final Launcher host = Host.get();

    @Test
    void firesPelletsThatHurtWhatTheyHit() {
        ServerPlayer target = host.join("P12target");
        target.m_6034_(12000.5, 64, 5.5);
        ServerPlayer shooter = host.join("P12shooter");
        // Same x and y as the target, five blocks behind it on z.
        shooter.m_6034_(12000.5, 64, 0.5);
        shooter.m_146922_(0);
        shooter.m_146926_(0);
        ItemStack gun = new ItemStack(Update181Content.SHOTGUN.get());
        // The gun starts with 6 under the LoadedShells key, which ShotgunItem.loaded reads back;
        // one shot must leave 5.
        gun.m_41784_().m_128405_("LoadedShells", 6);
        shooter.setItemInHand(InteractionHand.MAIN_HAND, gun);
        List<DamageSource> hurts = new ArrayList<>();
        MinecraftForge.EVENT_BUS.addListener((LivingHurtEvent e) -> { if (e.getEntity() == target) hurts.add(e.getSource()); });
        // Baseline of a static counter, so the check after the use proves that exactly one shot
        // message reached the client.
        long shots = ShotgunClient.shotsReceived;
        ServerPlayerGameMode.useItem(shooter, InteractionHand.MAIN_HAND);
        assertEquals(5, ShotgunItem.loaded(gun));
        assertEquals(shots + 1, ShotgunClient.shotsReceived);
        assertTrue(shooter.m_36335_().m_41519_(gun.m_41720_()));
        host.tick(5);
        // After five ticks the overlay text must show the loaded count padded to two digits, "05",
        // beside the capacity "/ 6".
        assertTrue(host.renderOverlays().containsAll(List.of("05", "/ 6")));
        assertTrue(target.m_21223_() < 20);
        assertTrue(hurts.get(0).m_276093_(ShotgunPellet.DAMAGE) && hurts.get(0).m_7639_() == shooter);
        host.leave(shooter);
        host.leave(target);
    }

    @Test
    void sneakUseReloadsFromLooseShellsOverTheReloadTime() {
        ServerPlayer player = host.join("P12reload");
        player.m_6034_(12010.5, 64, 0.5);
        ItemStack gun = new ItemStack(Update181Content.SHOTGUN.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, gun);
        player.m_150109_().m_36054_(new ItemStack(Update181Content.SHELL.get(), 3));
        player.setShiftKeyDown(true);
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        assertTrue(ShotgunItem.reloading(gun));
        // The reload lands on tick 45: after 44 ticks the gun still holds 0, and the next tick
        // loads all 3 loose shells, leaving none.
        host.tick(44);
        assertEquals(0, ShotgunItem.loaded(gun));
        host.tick();
        assertEquals(3, ShotgunItem.loaded(gun));
        assertEquals(0, BandolierData.count(player, Update181Content.SHELL.get()));
        host.leave(player);
    }

    @Test
    void anEmptyGunStartsAReloadFromTheBandolier() {
        ServerPlayer player = host.join("P12bandolierReload");
        player.m_6034_(12020.5, 64, 0.5);
        ItemStack gun = new ItemStack(Update181Content.SHOTGUN.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, gun);
        ItemStack bandolier = new ItemStack(Update181Content.BANDOLIER.get());
        // Eight shells in the bandolier's first slot: a full load takes 6 and leaves 2.
        BandolierData.inventory(bandolier).setStackInSlot(0, new ItemStack(Update181Content.SHELL.get(), 8));
        player.m_150109_().m_36054_(bandolier);
        // Not sneaking and with no shells loaded, the plain use must start a reload rather than
        // fire.
        ServerPlayerGameMode.useItem(player, InteractionHand.MAIN_HAND);
        assertTrue(ShotgunItem.reloading(gun));
        host.tick(45);
        assertEquals(6, ShotgunItem.loaded(gun));
        assertEquals(2, BandolierData.count(player, Update181Content.SHELL.get()));
        host.leave(player);
    }

    @Test
    void keyRReloadsThroughTheClient() {
        ServerPlayer player = host.join("P12keyR");
        player.m_6034_(12030.5, 64, 0.5);
        ItemStack gun = new ItemStack(Update181Content.SHOTGUN.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, gun);
        player.m_150109_().m_36054_(new ItemStack(Update181Content.SHELL.get(), 2));
        host.tick();
        // Held for exactly one host tick; that single press must already have started a reload on
        // the server's gun stack.
        Update181Client.RELOAD.setDown(true);
        host.tick();
        Update181Client.RELOAD.setDown(false);
        assertTrue(ShotgunItem.reloading(gun));
        host.leave(player);
    }
}
