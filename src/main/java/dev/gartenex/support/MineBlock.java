/*
 * A mine block that arms itself 20 ticks after placement and then fires in one of two ways: it
 * polls every tick for a living entity in a low box above it, or it reacts when an entity inside
 * its cell overlaps the pressure area. Both paths share canTrigger(), which checks the owner
 * recorded in DeviceLedger and CombatRules, and detonate() applies its own damage and knockback.
 * The ARMED property carries the arming delay. Removal clears the ledger entry, and a crouching
 * player allowed by the ledger can pick the mine back up.
 */
package dev.gartenex.support;

import dev.gartenex.settings.CombatRules;
import dev.gartenex.settings.DeviceLedger;
import dev.gartenex.settings.Settings;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class MineBlock extends Block {
    /**
     * False in the default state; the first scheduled tick sets it true.
     */
    public static final BooleanProperty ARMED = BooleanProperty.m_61465_("armed");

    public MineBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(ARMED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(ARMED);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Units are sixteenths of a block, so the shape is a 10-by-10 pad two sixteenths tall,
        // centred in the cell.
        return m_49796_(3.0, 0.0, 3.0, 13.0, 2.0, 13.0);
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // The mine needs a sturdy upward face on the block below it.
        return level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {
        // Arming delay after placement
        if (!level.f_46443_ && !oldState.m_60713_(this)) level.m_186460_(pos, this, 20);
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The first tick only flips ARMED and reschedules, so detection starts on the next tick.
        if (!state.m_61143_(ARMED)) {
            level.m_7731_(pos, state.m_61124_(ARMED, true), 3);
            level.m_186460_(pos, this, 1);
            return;
        }
        // The box covers x and z from 0.15 to 0.85 of the cell and the bottom 0.35 of its height.
        AABB trigger = new AABB(pos.m_123341_() + 0.15, pos.m_123342_(), pos.m_123343_() + 0.15,
                pos.m_123341_() + 0.85, pos.m_123342_() + 0.35, pos.m_123343_() + 0.85);
        // Spectators, crouching entities and players with instant-build ability are skipped on top
        // of whatever canTrigger rejects.
        boolean found = !level.m_6443_(LivingEntity.class, trigger, entity ->
                canTrigger(level, pos, entity) && !entity.m_5833_() && !entity.m_6144_()
                        && (!(entity instanceof Player player) || !player.m_150110_().f_35937_)).isEmpty();
        // With no victim the mine schedules itself again, so an armed mine ticks every game tick
        // until it fires or is removed.
        if (found) detonate(level, pos);
        else level.m_186460_(pos, this, 1);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor,
                              LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Replacing the state with air is how the mine disappears once the block beneath stops
        // holding it up.
        return m_7898_(state, level, pos) ? state : Blocks.f_50016_.m_49966_();
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Applies the same filters as the tick poll, but only on the server and only for an armed
        // mine.
        if (level.f_46443_ || !canTrigger(level, pos, entity) || !state.m_61143_(ARMED)) return;
        if (!(entity instanceof LivingEntity) || entity.m_5833_() || entity.m_6144_()
                || entity instanceof Player player && player.m_150110_().f_35937_) return;
        // Only trigger when the entity overlaps the pressure area of the mine
        if (!entity.m_20191_().m_82381_(new AABB(pos).m_82406_(0.15).m_82377_(0.0, 0.15, 0.0))) return;
        // The area tested above works out to x and z 0.15 to 0.85 over the full block height,
        // taller than the 0.35 box the tick poll uses.
        detonate(level, pos);
    }

    public static boolean canTrigger(Level level, BlockPos pos, Entity entity) {
        // Client calls always pass; the checks below run only on the server.
        if (level.f_46443_) return true;
        UUID owner = DeviceLedger.owner(level, pos);
        // A mine ignores its own owner unless the "rules owntraps" setting is on; otherwise
        // CombatRules decides using the owner entity.
        if (owner != null && owner.equals(entity.m_20148_())
                && !Settings.flag(level, "rules owntraps")) return false;
        return CombatRules.canHit(DeviceLedger.ownerEntity(level, pos), entity);
    }

    public static void detonate(Level level, BlockPos pos) {
        if (!(level instanceof ServerLevel server)) return;
        // The creator is looked up before removeBlock, which runs onRemove and calls
        // DeviceLedger.removed for this position.
        Entity creator = DeviceLedger.ownerEntity(level, pos);
        // Cell centre lowered by 0.35, which is 0.15 above the block's floor.
        Vec3 center = Vec3.m_82512_(pos).m_82520_(0.0, -0.35, 0.0);
        double radius = Settings.number(level, "explosions mine radius");
        double strength = Settings.number(level, "explosions mine damage");
        level.m_7471_(pos, false);
        // The cube of half-width radius only narrows the search; the distance check below keeps a
        // sphere.
        List<LivingEntity> victims = level.m_45976_(LivingEntity.class,
                new AABB(center, center).m_82400_(radius));
        for (LivingEntity victim : victims) {
            double dist = victim.m_20182_().m_82554_(center);
            if (dist > radius || !CombatRules.canHit(creator, victim)) continue;
            // Falloff by distance and line of sight to the blast center
            double exposure = (1.0 - dist / radius) * Explosion.m_46064_(center, victim);
            if (exposure <= 0.0 || strength == 0.0) continue;
            // With exposure e, damage is floor(((e*e+e)/2)*(strength-1)+1): for strength 9, e = 1
            // gives 9 and e = 0.5 gives floor(0.375*8+1) = 4. Knockback away from the centre is
            // scaled by the same e.
            victim.m_6469_(level.m_269111_().m_269036_(null, creator),
                    (float) Math.floor(((exposure * exposure + exposure) / 2.0) * (strength - 1.0) + 1.0));
            Vec3 push = victim.m_20182_().m_82546_(center).m_82541_().m_82490_(exposure);
            victim.m_5997_(push.f_82479_, push.f_82480_, push.f_82481_);
            // Marks the victim so its changed velocity is sent to clients.
            victim.f_19864_ = true;
        }
        CombatRules.blockBlast(level, null, center, "mine");
        server.m_8767_(ParticleTypes.f_123813_, center.f_82479_, center.f_82480_, center.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
        level.m_5594_(null, pos, SoundEvents.f_11913_, SoundSource.BLOCKS, 2.0F, 1.0F);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moved) {
        // Only a change to a different block counts as removal, so ARMED changes keep the ledger
        // entry.
        if (!state.m_60713_(next.m_60734_())) DeviceLedger.removed(level, pos);
        super.m_6810_(state, level, pos, next, moved);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // A player who isn't crouching or isn't allowed to take the owner's device gets PASS, so
        // normal interaction goes on.
        if (!player.m_6144_() || !DeviceLedger.canTake(player, DeviceLedger.owner(level, pos))) {
            return InteractionResult.PASS;
        }
        if (!level.f_46443_) {
            level.m_7471_(pos, false);
            if (!player.m_150110_().f_35937_) {
                // Players with instant-build ability get no item back.
                m_49840_(level, pos, new ItemStack(SupportContent.MINE_ITEM.get()));
            }
        }
        // Returns success on the client and consume on the server.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
