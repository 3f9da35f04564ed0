package dev.gartenex.settings;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Slows and hurts whatever walks into it, and hurts players who hit it
 * without wire cutters.
 */
@Mod.EventBusSubscriber(modid = "gartenex")
public final class BarbedWireBlock extends Block {

    public BarbedWireBlock(BlockBehaviour.Properties p) { super(p); }

    /** Slightly narrower and lower than a full block. */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Coordinates are in sixteenths: one pixel in from each side and 13 pixels tall.
        return Block.m_49796_(1, 0, 1, 15, 13, 15);
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Spectators and non-living entities pass through untouched.
        if (!(entity instanceof LivingEntity living) || entity.m_5833_()) return;
        if (entity instanceof Player player && player.m_150110_().f_35937_) return;

        double slow = Settings.number(level, "barbedwire slowdown");
        // The stuck-in-block factor scales motion. A slowdown of 0.5 halves horizontal speed, and
        // vertical speed is always cut to a tenth.
        entity.m_7601_(state, new Vec3(slow, 0.1D, slow));
        // The slowdown runs on both sides so client movement matches the server. Damage is applied
        // on the server only.
        if (!level.f_46443_) {
            living.m_6469_(level.m_269111_().m_269325_(),
                (float) Settings.number(level, "barbedwire touchdamage"));
        }
    }

    /**
     * Routes every left-click on the wire, except aborts and starts, through the
     * block's attack hook; the game itself runs it when a click starts.
     */
    @SubscribeEvent
    public static void mining(PlayerInteractEvent.LeftClickBlock event) {
        // Aborted and started clicks are skipped; every other action runs the attack hook.
        if (event.getAction() == PlayerInteractEvent.LeftClickBlock.Action.ABORT
                || event.getAction() == PlayerInteractEvent.LeftClickBlock.Action.START) return;
        Level level = event.getLevel();
        if (!(level.m_8055_(event.getPos()).m_60734_() instanceof BarbedWireBlock wire)) return;
        wire.m_6256_(level.m_8055_(event.getPos()), level, event.getPos(), event.getEntity());
    }

    /** Hitting it without wire cutters hurts survival players. */
    @Override
    public void m_6256_(BlockState state, Level level, BlockPos pos, Player player) {
        if (level.f_46443_ || player.m_150110_().f_35937_) return;
        // Only wire cutters held in the main hand spare the player.
        if (player.m_21205_().m_41720_() instanceof WireCuttersItem) return;
        player.m_6469_(level.m_269111_().m_269325_(),
            (float) Settings.number(level, "barbedwire breakdamage"));
    }
}
