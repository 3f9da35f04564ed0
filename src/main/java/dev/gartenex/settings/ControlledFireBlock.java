package dev.gartenex.settings;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Fire with an owner and a lifetime. It sits on solid ground, hurts living
 * entities inside it with molotov damage, and depending on the settings
 * burns away flammable neighbors and spreads to nearby spots.
 */
public final class ControlledFireBlock extends BaseEntityBlock {

    public ControlledFireBlock(BlockBehaviour.Properties p) { super(p); }

    /**
     * The base entity-block class renders nothing by default; MODEL draws the block's model.
     */
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new FireEntity(pos, state);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client. The tick casts the level to ServerLevel.
        return level.f_46443_ ? null : BaseEntityBlock.m_152132_(type, SettingsContent.FIRE_TILE.get(), FireEntity::tick);
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Fire-immune entities take no damage.
        if (level.f_46443_ || !(entity instanceof LivingEntity) || entity.m_5825_()) return;
        BlockEntity tile = level.m_7702_(pos);
        java.util.UUID from = tile instanceof FireEntity f ? f.owner : null;
        // The igniter is null when the owner is unknown or not loaded, and then canHit always
        // allows the hit.
        Entity igniter = from == null ? null : ((ServerLevel) level).m_8791_(from);
        if (CombatRules.canHit(igniter, entity)) // friendly fire gates apply
            entity.m_6469_(dev.gartenex.tactical.BlastEffects.molotovSource(level, null, igniter),
                (float) Settings.number(level, "damage molotov"));
    }

    /**
     * Lights one fire in an empty, dry spot on solid ground, carrying its
     * owner and remaining life in ticks. Does nothing while both fire
     * settings are off.
     */
    public static void ignite(ServerLevel level, BlockPos pos, java.util.UUID owner, int life) {
        // Ignites only in a loaded, air-filled, fluid-free spot whose block below has a sturdy top
        // face. A non-positive life ignites nothing.
        if (life <= 0 || !level.m_46805_(pos) || !level.m_8055_(pos).m_60795_()
                || !level.m_6425_(pos).m_76178_()
                || !level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP)) return;
        if (!Settings.flag(level, "fire spread") && !Settings.flag(level, "fire blockdamage")) return;
        if (level.m_46597_(pos, SettingsContent.FIRE.get().m_49966_())
                && level.m_7702_(pos) instanceof FireEntity f) {
            f.owner = owner;
            // The expiry is an absolute game time, so it survives unloading.
            f.until = level.m_46467_() + life;
            // Marked changed so the owner and expiry get saved.
            f.m_6596_();
        }
    }

    /** Tries twelve random spots within the radius, each dropped up to three blocks toward the ground. */
    public static void igniteArea(ServerLevel level, Vec3 center, double radius, java.util.UUID owner, int life) {
        if (!Settings.flag(level, "fire spread") && !Settings.flag(level, "fire blockdamage")) return;
        for (int i = 0; i < 12; i++) {
            double a = level.f_46441_.m_188500_() * Math.PI * 2;
            // Taking the square root spreads the spots evenly over the area. Without it they would
            // crowd toward the center.
            double r = Math.sqrt(level.f_46441_.m_188500_()) * radius; // uniform disc
            // Starts 0.3 above the center so spots at ground height still round to the air block
            // above.
            BlockPos p = BlockPos.m_274446_(center.m_82520_(Math.cos(a) * r, 0.3, Math.sin(a) * r));
            // Sinks at most three blocks through air below, so fires on a ledge can reach the
            // ground just under it.
            for (int y = 0; y < 3 && level.m_8055_(p.m_7495_()).m_60795_(); y++) p = p.m_7495_();
            ignite(level, p, owner, life);
        }
    }

    public static final class FireEntity extends BlockEntity {
        private java.util.UUID owner; // kill credit
        private long until; // game-time expiry, persisted across save/reload

        public FireEntity(BlockPos pos, BlockState state) {
            super(SettingsContent.FIRE_TILE.get(), pos, state);
        }

        static void tick(Level level, BlockPos pos, BlockState state, FireEntity fire) {
            ServerLevel sl = (ServerLevel) level;
            long left = fire.until - sl.m_46467_();
            // The fire dies when its time runs out, when rain reaches it, when fluid fills its
            // spot or when the block beneath becomes air.
            boolean alive = left > 0 && !sl.m_46758_(pos) // rain puts it out
                && sl.m_6425_(pos).m_76178_() // so does any fluid
                && !sl.m_8055_(pos.m_7495_()).m_60795_(); // nothing left beneath it
            if (!alive || (!Settings.flag(sl, "fire spread") && !Settings.flag(sl, "fire blockdamage"))) {
                // When both fire settings are off, existing fires also go out on their next tick.
                sl.m_7471_(pos, false); // surrounding fires keep their own timers
                return;
            }
            // Burning and spreading run once every 20 game ticks. Every fire acts on the same
            // ticks.
            if (sl.m_46467_() % 20 != 0) return;
            // block damage: may burn away one flammable neighbor
            if (Settings.flag(sl, "fire blockdamage")) {
                for (Direction d : Direction.values()) {
                    BlockPos n = pos.m_121945_(d);
                    if (sl.m_46805_(n) && sl.m_8055_(n).isFlammable(sl, n, d.m_122424_())
                            && sl.f_46441_.m_188503_(4) == 0) { // 25% per flammable neighbor
                        // At most one neighbour burns per check, and it drops nothing.
                        sl.m_46961_(n, false);
                        break;
                    }
                }
            }
            // spread: sometimes light one horizontal neighbor that touches something flammable
            if (Settings.flag(sl, "fire spread") && sl.f_46441_.m_188503_(3) == 0) {
                Direction d = Direction.m_122407_(sl.f_46441_.m_188503_(4));
                BlockPos n = pos.m_121945_(d);
                if (sl.m_46805_(n)) {
                    boolean burnable = false;
                    for (Direction e : Direction.values()) {
                        BlockPos c = n.m_121945_(e);
                        if (sl.m_46805_(c) && sl.m_8055_(c).isFlammable(sl, c, e.m_122424_())) { burnable = true; break; }
                    }
                    // A new fire inherits only the remaining life, so spreading never outlasts the
                    // original. With 100 ticks left, the child also ends 100 ticks from now.
                    if (burnable) ControlledFireBlock.ignite(sl, n, fire.owner, (int) left);
                }
            }
        }

        @Override protected void m_183515_(CompoundTag tag) {
            super.m_183515_(tag); tag.m_128356_("Until", until);
            // The owner is optional. When the tag is missing it loads back as null.
            if (owner != null) tag.m_128362_("Owner", owner);
        }
        @Override public void m_142466_(CompoundTag tag) {
            super.m_142466_(tag);
            until = tag.m_128454_("Until");
            owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        }
    }
}
