/*
 * Stops projectiles at the glass from a highest-priority impact listener that cancels every hit on
 * this block. stop removes the bullet on the server and passes the hit to impact, which counts
 * sniper hits in the CRACKS state and plays sound and particles for every hit.
 */
package dev.gartenex.update;

import dev.gartenex.recon.TaczCompat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GlassBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Transparent block that stops projectiles; sniper hits crack it and the third one breaks it. */
@Mod.EventBusSubscriber(modid = "gartenex")
public final class BulletproofGlassBlock extends GlassBlock {
    /**
     * Sniper hits taken so far, 0 to 2; new blocks start at 0.
     */
    public static final IntegerProperty CRACKS = IntegerProperty.m_61631_("cracks", 0, 2);

    public BulletproofGlassBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(CRACKS, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(CRACKS);
    }

    @Override
    public void onBlockExploded(BlockState state, Level level, BlockPos pos, Explosion explosion) {
        // explosions leave the glass intact
    }

    public static boolean stop(Entity bullet, BlockHitResult impact) {
        Level level = bullet.m_9236_();
        BlockPos pos = impact.m_82425_();
        BlockState state = level.m_8055_(pos);
        // Any other block returns false and lets the impact proceed.
        if (!(state.m_60734_() instanceof BulletproofGlassBlock)) {
            return false;
        }
        // Marking and discarding the bullet happen once, server-side; a bullet already removed is
        // not processed again.
        if (!level.f_46443_ && !bullet.m_213877_()) {
            impact(level, pos, TaczCompat.isSniper(bullet));
            // The persistent flag records on the bullet entity that glass stopped it.
            bullet.getPersistentData().m_128379_("TacticalGlassBlocked", true);
            bullet.m_146870_();
        }
        return true; // cancel the impact on the client or when the bullet was already removed too
    }

    public static void impact(Level level, BlockPos pos, boolean sniper) {
        if (level.f_46443_) {
            return;
        }
        BlockState state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof BulletproofGlassBlock)) {
            return;
        }
        // Only sniper hits wear the glass: a fresh block goes to 1, then 2, and the third hit
        // destroys it without drops.
        if (sniper) {
            int cracks = state.m_61143_(CRACKS);
            if (cracks == 2) {
                level.m_46961_(pos, false);
            } else {
                level.m_46597_(pos, state.m_61124_(CRACKS, cracks + 1));
            }
        }
        level.m_5594_(null, pos, SoundEvents.f_11985_,
                SoundSource.BLOCKS, 0.7F, sniper ? 0.7F : 1.3F);
        if (level instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123797_,
                    pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D,
                    sniper ? 8 : 3, 0.3D, 0.3D, 0.3D, 0.02D);
        }
    }

    /**
     * HIGHEST priority lets the cancel happen before listeners at lower priorities see the impact.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void projectile(ProjectileImpactEvent event) {
        if (event.getRayTraceResult() instanceof BlockHitResult hit && stop(event.getProjectile(), hit)) {
            event.setCanceled(true);
        }
    }
}
