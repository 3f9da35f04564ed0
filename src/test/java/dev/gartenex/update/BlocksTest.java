/*
 * Tests the update's blocks: bulletproof glass stops an arrow and marks it, survives a nearby
 * explosion, and takes cracks from sniper bullets until the third one breaks it. Each camo item is
 * then placed, and the client must wrap that camo block's model in a ContinuousCamoModel whose
 * model data reports the block's position.
 */
package dev.gartenex.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.resource.index.CommonGunIndex;
import dev.gartenex.Host;
import dev.gartenex.client.ContinuousCamoModel;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

class BlocksTest {
    private final Launcher host = Host.get();
    private final ServerLevel level = host.server.m_129783_();

    @Test
    void glassStopsProjectilesOutlastsExplosionsAndBreaksAtTheThirdSniperHit() {
        BlockPos pos = new BlockPos(12100, 65, 5);
        BlockState glass = UpdateContent.GLASS.get().defaultBlockState();
        level.m_46597_(pos, glass);
        Arrow arrow = new Arrow(EntityType.ARROW, level);
        // The arrow flies along +z from 4.5 blocks short of the glass at z 5 and must be stopped,
        // flagged TacticalGlassBlocked, and leave the glass unchanged.
        arrow.m_6034_(12100.5, 65.5, 0.5);
        arrow.m_20256_(new Vec3(0, 0, 2));
        level.m_7967_(arrow);
        host.tick(4);
        assertTrue(arrow.m_213877_());
        assertTrue(arrow.getPersistentData().m_128471_("TacticalGlassBlocked"));
        assertSame(glass, level.m_8055_(pos));
        // A TNT-type explosion of strength 4 centred 1 block past the glass leaves it intact.
        level.m_254849_(null, 12100.5, 65.5, 6.5, 4.0F, Level.ExplosionInteraction.TNT);
        assertSame(glass, level.m_8055_(pos));

        ServerPlayer sniper = host.join("P12sniper");
        sniper.m_6034_(12100.5, 64, 0.5);
        ResourceLocation gun = new ResourceLocation("tacz", "p12_sniper");
        // Registers a gun index of type "sniper" under a test id so bullets fired from it count as
        // sniper hits; it is removed at the end.
        TimelessAPI.GUNS.put(gun, new CommonGunIndex("sniper"));
        for (int cracks = 1; cracks <= 3; cracks++) {
            EntityKineticBullet bullet = new EntityKineticBullet(level, sniper, gun, 20, 3);
            bullet.m_146884_(new Vec3(12100.5, 65.5, 0.5));
            bullet.m_20256_(new Vec3(0, 0, 3));
            level.m_7967_(bullet);
            host.tick(3);
            assertTrue(bullet.m_213877_());
            // The first two hits stay glass with CRACKS 1 and then 2; the third turns the block to
            // air.
            assertEquals(cracks == 3 ? Blocks.AIR : UpdateContent.GLASS.get(), level.m_8055_(pos).m_60734_());
            if (cracks < 3) assertEquals(cracks, level.m_8055_(pos).m_61143_(BulletproofGlassBlock.CRACKS));
        }
        TimelessAPI.GUNS.remove(gun);
        host.leave(sniper);
    }

    @Test
    void camoBlocksPlaceAndTheClientWrapsTheirModels() {
        ServerPlayer player = host.join("P12builder");
        player.m_6034_(12110.5, 66, 0.5);
        int x = 12110;
        for (var entry : UpdateContent.CAMO_ITEMS.entrySet()) {
            // Each camo entry gets its own x, with a glass block at y 64 to place on.
            BlockPos floor = new BlockPos(x++, 64, 3);
            level.m_46597_(floor, UpdateContent.GLASS.get().defaultBlockState());
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(entry.getValue().get()));
            ServerPlayerGameMode.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(floor.m_7494_()), Direction.UP, floor, false));
            assertSame(UpdateContent.CAMO_BLOCKS.get(entry.getKey()).get(), level.m_8055_(floor.m_7494_()).m_60734_());
            var id = UpdateContent.CAMO_BLOCKS.get(entry.getKey()).getId();
            var models = Minecraft.m_91087_().m_91304_();
            // The block model, empty variant, must be a ContinuousCamoModel, and the inventory
            // model's data must carry the placed block's position under POSITION.
            assertInstanceOf(ContinuousCamoModel.class, models.m_119422_(new ModelResourceLocation(id, "")));
            var model = models.m_119422_(new ModelResourceLocation(id, "inventory"));
            ModelData data = model.getModelData(level, floor.m_7494_(), null, ModelData.EMPTY);
            assertEquals(floor.m_7494_(), data.get(ContinuousCamoModel.POSITION));
        }
        // Each stack held one item, so after the last placement the hand is empty.
        assertTrue(player.m_21205_().m_41619_());
        host.leave(player);
    }
}
