/*
 * Implements a placed bomb that counts down to a deadline on the level clock, then damages and
 * pushes nearby living entities unless a player finishes a defuse first. The deadline, defused
 * flag, progress, required duration and defuser id live in synced entity data so clients can read
 * them. The defuser, start position and last input time exist only on the server. Planting calls
 * arm after construction to record the owner and restart the deadline. Input arrives through use,
 * either from BombNetwork or from direct interaction, and each m_8119_ call advances or cancels
 * the defuse.
 */
package dev.gartenex.bomb;

import dev.gartenex.settings.CombatRules;
import dev.gartenex.settings.Settings;
import dev.gartenex.tactical.BlastEffects;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class TimedBomb extends Entity {
    public static final int FUSE_TICKS = 800;
    public static final int NORMAL_DEFUSE = 200;
    public static final int KIT_DEFUSE = 100;
    /**
     * Largest allowed gap, in level clock units, between two held use calls before m_8119_ drops
     * the defuse.
     */
    private static final int INPUT_TIMEOUT = 20;
    private static final EntityDataAccessor<Long> DEADLINE = SynchedEntityData.m_135353_(TimedBomb.class, EntityDataSerializers.f_244073_);
    private static final EntityDataAccessor<Boolean> DEFUSED = SynchedEntityData.m_135353_(TimedBomb.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> PROGRESS = SynchedEntityData.m_135353_(TimedBomb.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DURATION = SynchedEntityData.m_135353_(TimedBomb.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> USER = SynchedEntityData.m_135353_(TimedBomb.class, EntityDataSerializers.f_135028_);
    private UUID owner;
    private Player defuser;
    private Vec3 start = Vec3.f_82478_;
    private long lastUse;
    private long defusedAt;

    public TimedBomb(EntityType<? extends TimedBomb> type, Level level) {
        super(type, level);
        // Only the side where f_46443_ is false sets the deadline here, and arm sets it again at
        // plant time.
        if (!level.f_46443_) f_19804_.m_135381_(DEADLINE, level.m_46467_() + Settings.ticks(level, "explosions bomb fuse"));
    }

    @Override protected void m_8097_() {
        f_19804_.m_135372_(DEADLINE, 0L); f_19804_.m_135372_(DEFUSED, false); f_19804_.m_135372_(PROGRESS, 0);
        // USER at -1 means nobody is defusing; cancel and a finished defuse both put it back to
        // -1.
        f_19804_.m_135372_(DURATION, NORMAL_DEFUSE); f_19804_.m_135372_(USER, -1);
    }
    public void arm(Player player) { owner = player.m_20148_(); f_19804_.m_135381_(DEADLINE, m_9236_().m_46467_() + Settings.ticks(m_9236_(), "explosions bomb fuse")); }
    /**
     * Deadline minus clock, clamped to 0..72000 so a passed deadline reads 0 and the int cast
     * cannot overflow. For example, deadline 1500 gives 200 at clock 1300 and 0 at clock 1600.
     */
    public int remainingTicks() { return (int) Math.max(0, Math.min(72000, f_19804_.m_135370_(DEADLINE) - m_9236_().m_46467_())); }
    public int progress() { return f_19804_.m_135370_(PROGRESS); }
    public int duration() { return f_19804_.m_135370_(DURATION); }
    public int defuserId() { return f_19804_.m_135370_(USER); }
    public boolean defused() { return f_19804_.m_135370_(DEFUSED); }
    /**
     * Scans inventory slots in order and returns at the first defuse kit.
     */
    public static boolean hasKit(Player p) { for (int slot = 0; slot < p.m_150109_().m_6643_(); slot++) if (p.m_150109_().m_8020_(slot).m_150930_(BombContent.KIT.get())) return true; return false; }

    // The player must be close, aiming at the bomb and have no block between eye and bomb.
    public boolean canDefuse(Player p) {
        if (p.m_213877_() || !p.m_6084_() || p.m_5833_() || p.m_9236_() != m_9236_() || p.m_20280_(this) > 9 || p.m_6117_() || m_213877_() || defused()) return false;
        // The aim point lies 4 units from the eyes along the player's look direction.
        Vec3 eye = p.m_146892_(), aim = eye.m_82549_(Vec3.m_82498_(p.m_146909_(), p.m_146908_()).m_82490_(4));
        // The bomb box is grown by 0.10 before the ray test, so aiming just past its edge still
        // counts.
        Optional<Vec3> hit = m_20191_().m_82400_(0.10).m_82371_(eye, aim);
        // The block clip runs only from the eyes to where the ray enters the box, so blocks behind
        // the bomb do not prevent a defuse.
        return hit.isPresent() && m_9236_().m_45547_(new ClipContext(eye, hit.get(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p)).m_6662_() == HitResult.Type.MISS;
    }
    public void use(Player p, boolean held) {
        // Defusing is decided only where f_46443_ is false.
        if (m_9236_().f_46443_ || m_213877_()) return;
        // A release matters only when it comes from the current defuser, and it wipes all
        // progress; releases from anyone else are ignored.
        if (!held) { if (p == defuser) cancel(); return; }
        // Presses are refused once the fuse reaches zero or while another player holds the defuse.
        if (!canDefuse(p) || remainingTicks() == 0 || (defuser != null && defuser != p)) return;
        // The first accepted press locks in the defuser, the spot they must stay at, and the
        // duration from the kit or no-kit setting at that moment.
        if (defuser == null) { defuser = p; start = p.m_20182_(); f_19804_.m_135381_(USER, p.m_19879_()); f_19804_.m_135381_(DURATION, Settings.ticks(m_9236_(), hasKit(p) ? "medical defusekit usetime" : "medical defuse usetime")); }
        // Each accepted press refreshes the input time, so the holder must keep pressing within
        // INPUT_TIMEOUT or m_8119_ cancels.
        lastUse = m_9236_().m_46467_();
    }
    private void cancel() { defuser = null; f_19804_.m_135381_(PROGRESS, 0); f_19804_.m_135381_(USER, -1); }

    @Override public void m_8119_() {
        super.m_8119_();
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0, -0.04, 0));
        m_6478_(MoverType.SELF, m_20184_()); m_20256_(m_20184_().m_82542_(0.6, 0.98, 0.6));
        if (m_20096_()) m_20256_(Vec3.f_82478_);
        if (!(m_9236_() instanceof ServerLevel level)) return;
        // A defused bomb does nothing further and is removed once 40 clock units have passed since
        // defusedAt.
        if (defused()) { if (level.m_46467_() - defusedAt >= 40) m_146870_(); return; }
        if (remainingTicks() == 0) { explode(); return; }
        // Beeps speed up as the fuse runs down.
        int interval = remainingTicks() > 400 ? 20 : remainingTicks() > 200 ? 12 : remainingTicks() > 100 ? 6 : 3;
        // With 450 ticks left the interval is 20, so beeps sound at 440 and 420; below 100
        // remaining, every third value beeps.
        if (remainingTicks() % interval == 0) level.m_5594_(null, m_20183_(), SoundEvents.f_12216_.m_203334_(), SoundSource.BLOCKS, 0.8F, 1.6F);
        if (defuser == null) return;
        String need = hasKit(defuser) ? "medical defusekit usetime" : "medical defuse usetime";
        // Cancels when the player can no longer defuse, has not pressed for more than 20 clock
        // units, has moved past the 0.04 threshold from the start point, or the setting for their
        // current kit state differs from the locked duration, as when the kit is dropped and the
        // two settings hold different values.
        if (!canDefuse(defuser) || level.m_46467_() - lastUse > INPUT_TIMEOUT || defuser.m_20182_().m_82557_(start) > 0.04 || Settings.ticks(m_9236_(), need) != duration()) { cancel(); return; }
        f_19804_.m_135381_(PROGRESS, progress() + 1);
        // With a duration of 100, the hundredth successful call marks the bomb defused; the
        // defuser and USER are cleared, but PROGRESS keeps its final value.
        if (progress() >= duration()) {
            f_19804_.m_135381_(DEFUSED, true); defusedAt = level.m_46467_();
            level.m_5594_(null, m_20183_(), SoundEvents.f_11871_, SoundSource.BLOCKS, 1, 1);
            // Goes to every player in this level whose m_20280_ to the bomb is under 1024.
            for (var p : level.m_6907_()) if (p.m_20280_(this) < 1024) p.m_5661_(Component.m_237115_("message.gartenex.bomb_defused"), true);
            defuser = null; f_19804_.m_135381_(USER, -1);
        }
    }

    private void explode() {
        // Distances and push directions are measured from a center raised 0.2 above the entity.
        ServerLevel level = (ServerLevel) m_9236_(); Vec3 center = m_20182_().m_82520_(0, 0.2, 0);
        // The owner is looked up by UUID only when one was recorded; otherwise null goes to
        // BlastEffects.c4Source.
        DamageSource source = BlastEffects.c4Source(level, this, owner == null ? null : level.m_8791_(owner));
        // Candidates come from a box grown by the radius, and the distance test below trims them
        // to a sphere, since the box corners lie beyond the radius.
        for (LivingEntity victim : level.m_45976_(LivingEntity.class, m_20191_().m_82400_(Settings.number(level, "explosions bomb radius")))) {
            double distance = victim.m_20182_().m_82554_(center);
            // A victim exactly at the radius passes this test but takes zero damage and zero push.
            if (!(distance > Settings.number(level, "explosions bomb radius")) && CombatRules.canHit(source.m_7639_(), victim) && victim.m_6084_() && BlastEffects.visible(level, center, victim)) {
                // Damage falls off linearly: with damage 20 and radius 5, a victim 2 away takes 20
                // × (1 − 2/5) = 12.
                victim.m_6469_(source, (float)(Settings.number(level, "explosions bomb damage") * (1 - distance / Settings.number(level, "explosions bomb radius"))));
                Vec3 push = victim.m_20182_().m_82546_(center).m_82541_().m_82490_(1 - distance / Settings.number(level, "explosions bomb radius"));
                // The horizontal push uses the same falloff along the direction away from the
                // center, while the vertical part is a fixed 0.25.
                victim.m_5997_(push.f_82479_, 0.25, push.f_82481_); victim.f_19864_ = true;
            }
        }
        CombatRules.blockBlast(level, this, center, "bomb");
        level.m_8767_(ParticleTypes.f_123812_, center.f_82479_, center.f_82480_, center.f_82481_, 1, 0, 0, 0, 0);
        level.m_5594_(null, m_20183_(), SoundEvents.f_11913_, SoundSource.BLOCKS, 4, 0.8F); m_146870_();
    }

    @Override public boolean m_6087_() { return !m_213877_(); }
    @Override public boolean m_6469_(DamageSource source, float amount) { return false; }
    @Override public boolean m_6094_() { return false; }
    @Override public boolean m_6072_() { return false; }
    /**
     * Only main-hand interaction counts, and only as a held press; this path never sends a
     * release.
     */
    @Override public InteractionResult m_6096_(Player player, InteractionHand hand) { if (hand == InteractionHand.MAIN_HAND) use(player, true); return InteractionResult.m_19078_(m_9236_().f_46443_); }
    /**
     * Only the deadline, defused state, defusedAt and owner are saved; progress, duration and the
     * defuser are not.
     */
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128356_("Deadline", f_19804_.m_135370_(DEADLINE)); tag.m_128379_("Defused", defused()); tag.m_128356_("DefusedAt", defusedAt); if (owner != null) tag.m_128362_("Owner", owner); }
    /**
     * The closing cancel clears progress and the defuser id, so a loaded bomb never resumes a
     * half-finished defuse; a missing Deadline key leaves the value set by the constructor.
     */
    @Override protected void m_7378_(CompoundTag tag) { if (tag.m_128441_("Deadline")) f_19804_.m_135381_(DEADLINE, tag.m_128454_("Deadline")); f_19804_.m_135381_(DEFUSED, tag.m_128471_("Defused")); defusedAt = tag.m_128454_("DefusedAt"); owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null; cancel(); }
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
