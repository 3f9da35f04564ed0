/*
 * Tracks per-player use of field items on the server in three static collections keyed by player
 * UUID: toggled shields, timed sessions for held items, and echo pulses. Client input arrives
 * through input, which starts, refreshes or ends these entries. The per-player tick then
 * revalidates them, refreshes the FieldStart and FieldUntil marks on the held stack, burns saw
 * fuel and cuts, and gathers echo contacts. Fall, logout, dimension change and server-stop events
 * consume or clear the state, and active and visualActive expose it to other code.
 */
package dev.gartenex.fieldgear;

import dev.gartenex.electronics.FuelCanisterItem;
import dev.gartenex.settings.CombatRules;
import dev.gartenex.settings.Settings;
import dev.gartenex.tactical.GrenadeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Server-side handling of field items: riot shield toggling, air cushion landings, echo pulses and the chainsaw. */
@Mod.EventBusSubscriber(modid = "gartenex")
public final class FieldActions {
    public static final double ECHO_HALF_SIZE = 16.0;
    /**
     * Minimum number of ticks a cushion session must have run before absorbFall will take a
     * landing.
     */
    public static final int DEPLOY_TICKS = 10;
    public static final int ECHO_TICKS = 20;
    public static final int REVEAL_TICKS = 6;

    /**
     * At most one session per player. Each entry holds the exact stack instance it was started
     * with.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();
    private static final Map<UUID, Pulse> PULSES = new HashMap<>();
    /**
     * Membership alone is the shield's on state; shields never get an entry in SESSIONS.
     */
    private static final Set<UUID> SHIELDS = new HashSet<>();

    private static final class Session {
        /**
         * heartbeat is the only mutable field. start and heartbeat both begin at the tick the
         * session is created.
         */
        final ItemStack stack; final long start; long heartbeat; final int slot;
        Session(Player p) { stack = p.m_21205_(); slot = p.m_150109_().f_35977_; start = heartbeat = p.m_9236_().m_46467_(); }
    }
    private static final class Pulse {
        /**
         * Holds every player already reported during this pulse, so each target is sent at most
         * once per pulse.
         */
        final long end; final Set<UUID> seen = new HashSet<>();
        Pulse(long s, Level level) { end = s + Settings.ticks(level, "duration sonarscan"); }
    }
    /**
     * The stack is compared by identity, so the session ends if the held stack becomes another
     * instance, even an equal one, or if the selected slot differs from the recorded one.
     */
    private static boolean valid(Player p, Session s) { return p.m_6084_() && !p.m_5833_()
            && p.m_150109_().f_35977_ == s.slot && p.m_21205_() == s.stack && !s.stack.m_41619_(); }
    /**
     * A shield counts as active when the player is in the toggle set and holds a shield. Any other
     * kind needs a valid session of that kind. A saw also needs fuel above zero, and a continuous
     * item needs a heartbeat within 8 ticks: a heartbeat at tick 100 stays active through tick 108
     * but not at 109.
     */
    public static boolean active(Player p, FieldItem.Kind kind) {
        if (kind == FieldItem.Kind.SHIELD) return SHIELDS.contains(p.m_20148_())
                && p.m_6084_() && !p.m_5833_() && p.m_21205_().m_41720_() instanceof FieldItem f && f.kind == kind;
        Session s = SESSIONS.get(p.m_20148_()); return s != null && valid(p, s)
                && s.stack.m_41720_() instanceof FieldItem f && f.kind == kind
                && (kind != FieldItem.Kind.SAW || FuelCanisterItem.fuel(s.stack) > 0)
                && (!f.continuous() || p.m_9236_().m_46467_() - s.heartbeat <= 8);
    }
    /**
     * Reads only the marks on the given stack. It is true while FieldUntil is at or after the
     * current tick and FieldStart exists. Marks set FieldUntil 10 ticks ahead and are rewritten
     * every 4 ticks, so the result does not drop out between refreshes.
     */
    public static boolean visualActive(Player p, ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128454_("FieldUntil") >= p.m_9236_().m_46467_()
                && stack.m_41783_().m_128441_("FieldStart");
    }
    /** Handles a field action: 0 starts or toggles, 1 keeps a continuous session alive, 2 releases the saw, 3 throws a held grenade. */
    public static void input(ServerPlayer p, int action) {
        // Release is handled before the alive checks so a saw can always be let go. It stops the
        // player only when the stored session holds a saw.
        if (action == 2) { Session s = SESSIONS.get(p.m_20148_());
            if (s != null && s.stack.m_41720_() instanceof FieldItem f && f.kind == FieldItem.Kind.SAW) stop(p);
            return; }
        // Any of these states clears both the shield toggle and the session before the action is
        // looked at.
        if (!p.m_6084_() || p.m_5833_() || p.m_5803_() || p.m_20159_()) { stop(p); return; }
        ItemStack stack = p.m_21205_();
        // A throw respects the grenade's cooldown and leaves field sessions untouched.
        if (action == 3) { if (stack.m_41720_() instanceof GrenadeItem g && !p.m_36335_().m_41519_(g)) { p.m_5810_(); g.throwGrenade(stack, p.m_9236_(), p, true); } return; }
        if (!(stack.m_41720_() instanceof FieldItem item)) { stop(p); return; }
        // A heartbeat only refreshes an existing, valid, continuous session; it never starts one.
        if (action == 1) { Session s = SESSIONS.get(p.m_20148_());
            if (s != null && valid(p, s) && item.continuous()) { s.heartbeat = p.m_9236_().m_46467_(); mark(p, s); }
            return; }
        // Only action 0 gets past here, and only while the item is off cooldown.
        if (action != 0 || p.m_36335_().m_41519_(item)) return;
        if (item.kind == FieldItem.Kind.SAW && FuelCanisterItem.fuel(stack) == 0) { p.m_5661_(Component.m_237115_("message.gartenex.saw_empty"), true); return; }
        // Removing the player from SHIELDS turns the shield off and clears the marks. Otherwise
        // the shield turns on, and a temporary Session is used only to write the marks; it is not
        // stored.
        if (item.kind == FieldItem.Kind.SHIELD) { if (SHIELDS.remove(p.m_20148_())) { clearMark(stack); sound(p, SoundEvents.f_12347_, .65f, 1.15f); }
            else { SHIELDS.add(p.m_20148_()); Session s = new Session(p); mark(p, s); sound(p, SoundEvents.f_12346_, .65f, .9f); }
            return; }
        Session old = SESSIONS.get(p.m_20148_());
        // If a valid session already exists, a repeated start does nothing. Otherwise any stale
        // session or shield is cleared before the new start.
        if (old != null && valid(p, old)) return; stop(p); p.m_5810_();
        // Echo creates a pulse instead of a session, puts the item on cooldown and sends an
        // opening echo with no contacts.
        if (item.kind == FieldItem.Kind.ECHO) { PULSES.put(p.m_20148_(), new Pulse(p.m_9236_().m_46467_(), p.m_9236_()));
            p.m_36335_().m_41524_(item, Settings.ticks(p.m_9236_(), "cooldown sonar"));
            FieldNetwork.echo(p, true, List.of()); sound(p, SoundEvents.f_144212_, .5f, 1.6f); }
        else { Session s = new Session(p); SESSIONS.put(p.m_20148_(), s); mark(p, s);
            sound(p, item.kind == FieldItem.Kind.CUSHION ? SoundEvents.f_12642_ : SoundEvents.f_12011_, .65f, .8f); }
    }
    /**
     * FieldStart keeps the session's start tick across refreshes, while FieldUntil always lands 10
     * ticks after the current tick.
     */
    private static void mark(Player p, Session s) { s.stack.m_41784_().m_128356_("FieldStart", s.start);
        s.stack.m_41784_().m_128356_("FieldUntil", p.m_9236_().m_46467_() + 10); }
    private static void clearMark(ItemStack stack) { if (stack.m_41782_()) {
        stack.m_41783_().m_128473_("FieldStart"); stack.m_41783_().m_128473_("FieldUntil"); } }
    /**
     * Clears both the stored session's stack and the currently held stack, because these can be
     * different stacks after a swap.
     */
    public static void stop(Player p) { SHIELDS.remove(p.m_20148_()); Session s = SESSIONS.remove(p.m_20148_());
        if (s != null) clearMark(s.stack);
        clearMark(p.m_21205_()); }
    /** Consumes an air cushion and cancels the fall once it has been deployed for DEPLOY_TICKS. */
    public static boolean absorbFall(Player p, float distance) {
        // Falls of 3 or less are ignored. A true result from active for CUSHION means a session
        // exists, so s below is never null.
        if (distance <= 3 || !active(p, FieldItem.Kind.CUSHION)) return false;
        // For example, a cushion started at tick 200 can absorb a fall from tick 210 onward.
        Session s = SESSIONS.get(p.m_20148_()); if (p.m_9236_().m_46467_() - s.start < DEPLOY_TICKS) return false;
        stop(p); p.f_19789_ = 0;
        // The session stack is reduced by one unless the player's ability flag is set; the
        // cooldown applies in both cases.
        if (!p.m_150110_().f_35937_) s.stack.m_41774_(1);
        p.m_36335_().m_41524_(FieldContent.AIR_CUSHION.get(), Settings.ticks(p.m_9236_(), "cooldown cushion"));
        sound(p, SoundEvents.f_12640_, 1f, .65f);
        if (p.m_9236_() instanceof ServerLevel level) level.m_8767_(ParticleTypes.f_123796_, p.m_20185_(),
                p.m_20186_() + .15, p.m_20189_(), 18, .45, .12, .45, .02);
        return true;
    }
    /**
     * Runs at highest priority and only on the server side. A successful absorb both sets the
     * damage multiplier to zero and cancels the event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void fall(LivingFallEvent e) { if (!e.getEntity().m_9236_().f_46443_
            && e.getEntity() instanceof Player p && absorbFall(p, e.getDistance())) { e.setDamageMultiplier(0); e.setCanceled(true); } }
    /**
     * Compares bounding-box centres axis by axis against the configured sonar radius, so the
     * region is a cube rather than a sphere. The viewer, dead or spectating targets, and players
     * in another level are excluded.
     */
    public static boolean inEchoCube(Player viewer, Player target) {
        Vec3 d = target.m_20191_().m_82399_().m_82546_(viewer.m_20191_().m_82399_());
        return target != viewer && target.m_6084_() && !target.m_5833_() && target.m_9236_() == viewer.m_9236_()
                && Math.abs(d.f_82479_) <= Settings.number(viewer.m_9236_(), "radius sonar")
                && Math.abs(d.f_82480_) <= Settings.number(viewer.m_9236_(), "radius sonar")
                && Math.abs(d.f_82481_) <= Settings.number(viewer.m_9236_(), "radius sonar"); }
    @SubscribeEvent public static void tick(TickEvent.PlayerTickEvent e) {
        // Acts only in the END phase and only for server players. The level's tick count is read
        // once as now.
        if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer p)) return; long now = p.m_9236_().m_46467_();
        Session s = SESSIONS.get(p.m_20148_());
        if (SHIELDS.contains(p.m_20148_())) {
            // While the shield is held, its marks are rewritten every 4 ticks through a throwaway
            // Session, so FieldStart becomes the current tick on each refresh.
            if (!p.m_6084_() || p.m_5833_() || !(p.m_21205_().m_41720_() instanceof FieldItem f) || f.kind != FieldItem.Kind.SHIELD) stop(p);
            else if (now % 4 == 0) mark(p, new Session(p)); }
        if (s != null) {
            // A continuous item whose last heartbeat was more than 8 ticks ago ends here.
            if (!valid(p, s) || !(s.stack.m_41720_() instanceof FieldItem f) || (f.continuous() && now - s.heartbeat > 8)) stop(p);
            else { if (now % 4 == 0) mark(p, s);
                // The saw cuts every 4 ticks but burns one fuel every tick, and running out stops
                // the session. The early return also skips the pulse step for this tick.
                if (f.kind == FieldItem.Kind.SAW) { if (FuelCanisterItem.fuel(s.stack) == 0) { stop(p); return; } if (now % 4 == 0) cut(p);
                    if (now % 8 == 0) sound(p, SoundEvents.f_12494_, .7f, .55f); FuelCanisterItem.setFuel(s.stack, FuelCanisterItem.fuel(s.stack) - 1);
                    if (FuelCanisterItem.fuel(s.stack) == 0) stop(p); } } }
        Pulse pulse = PULSES.get(p.m_20148_()); if (pulse == null) return;
        // A pulse ends on death, on spectating, or once now reaches end, which is the start tick
        // plus the configured duration.
        if (!p.m_6084_() || p.m_5833_() || now >= pulse.end) { PULSES.remove(p.m_20148_()); return; }
        List<FieldNetwork.Contact> contacts = new ArrayList<>();
        // seen.add runs before the size check, so a player found after 128 contacts is still
        // marked seen and is not sent later in this pulse. Only newly seen players are collected,
        // and echo is sent only when there are some.
        for (Player other : p.m_9236_().m_6907_()) if (inEchoCube(p, other) && pulse.seen.add(other.m_20148_()) && contacts.size() < 128)
            contacts.add(new FieldNetwork.Contact(other.m_20185_(), other.m_20186_(), other.m_20189_(), other.m_146908_(), other.m_6047_()));
        if (!contacts.isEmpty()) FieldNetwork.echo(p, false, contacts);
    }
    /** Damages the first living entity in the player's line of sight within 2.8 blocks, stopped by walls. */
    public static boolean cut(ServerPlayer p) {
        // Checks that the held stack is a fuelled saw, independently of any session.
        if (!FuelCanisterItem.saw(p.m_21205_()) || FuelCanisterItem.fuel(p.m_21205_()) == 0) return false;
        Vec3 start = p.m_146892_(), end = start.m_82549_(p.m_20154_().m_82490_(2.8));
        // The reach is shortened to the first colliding block; fluids do not stop it.
        BlockHitResult wall = p.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, p));
        if (wall.m_6662_() != HitResult.Type.MISS) end = wall.m_82450_();
        // The search box is the player's box stretched along the ray and grown by half a block.
        // The filter keeps living, alive, non-spectator entities that also pass one further entity
        // check.
        EntityHitResult hit = ProjectileUtil.m_37304_(p.m_9236_(), p, start, end,
                p.m_20191_().m_82369_(end.m_82546_(start)).m_82400_(.5),
                x -> x instanceof LivingEntity living && living.m_6084_() && living.m_6087_() && !x.m_5833_());
        // A player target also needs the check against p to pass, and CombatRules.canHit must
        // allow the hit as well.
        if (hit == null || !(hit.m_82443_() instanceof LivingEntity target)
                || target instanceof Player victim && !p.m_7099_(victim)) return false;
        if (!CombatRules.canHit(p, target)) return false;
        // The damage amount comes from the settings. Only a hit the target accepts costs the saw
        // one durability and spawns particles at the hit point.
        boolean done = target.m_6469_(p.m_269291_().m_269075_(p), (float) Settings.number(p.m_9236_(), "damage chainsaw"));
        if (done) { p.m_21205_().m_41622_(1, p, x -> x.m_21190_(InteractionHand.MAIN_HAND));
            p.m_284548_().m_8767_(ParticleTypes.f_123797_, hit.m_82450_().f_82479_, hit.m_82450_().f_82480_,
                    hit.m_82450_().f_82481_, 4, .12, .12, .12, .02); }
        return done;
    }
    private static void sound(Player p, SoundEvent sound, float volume, float pitch) {
        p.m_9236_().m_5594_(null, p.m_20183_(), sound, SoundSource.PLAYERS, volume, pitch); }
    /** Prevents melee attacks while holding any field item. */
    @SubscribeEvent public static void attack(AttackEntityEvent e) {
        if (e.getEntity().m_21205_().m_41720_() instanceof FieldItem) e.setCanceled(true); }
    /** Prevents left-clicking blocks while holding any field item. */
    @SubscribeEvent public static void mine(PlayerInteractEvent.LeftClickBlock e) {
        if (e.getEntity().m_21205_().m_41720_() instanceof FieldItem) e.setCanceled(true); }
    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent e) {
        // Leaving clears the shield toggle, the session and the pulse, so no entries remain for an
        // absent player.
        stop(e.getEntity()); PULSES.remove(e.getEntity().m_20148_()); }
    @SubscribeEvent public static void dimension(PlayerEvent.PlayerChangedDimensionEvent e) {
        stop(e.getEntity()); PULSES.remove(e.getEntity().m_20148_()); }
    /**
     * The collections are static, so they are emptied when the server stops to keep entries from
     * carrying into a later server in the same process.
     */
    @SubscribeEvent public static void shutdown(ServerStoppedEvent e) { SESSIONS.clear(); PULSES.clear(); SHIELDS.clear(); }
    private FieldActions() {}
}
