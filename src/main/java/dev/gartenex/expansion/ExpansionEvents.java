/*
 * Server-side handlers for roll, parachute gliding, shield placement and refueling, fed by network
 * input and Forge events. ExpansionNetwork.Input calls roll and refuel. roll stores a timed
 * velocity in ROLLS, and playerTick reapplies it every tick until it expires. Gliding is driven by
 * the TcParachute flag in player persistent data: ParachuteItem toggles the flag, and playerTick,
 * logout and dimension clear it. Each state change goes out as an ExpansionNetwork.Motion packet,
 * and both UUID-keyed maps are pruned on logout and cleared on server stop.
 */
package dev.gartenex.expansion;

import dev.gartenex.electronics.FuelCanisterItem;
import dev.gartenex.fieldgear.FieldActions;
import dev.gartenex.fieldgear.FieldContent;
import dev.gartenex.operations.TrapHold;
import dev.gartenex.settings.Settings;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

public final class ExpansionEvents {
    /**
     * A pending roll: the value of now at which it ends, and the velocity whose x and z are
     * reapplied until then.
     */
    private record Roll(long end, Vec3 velocity) {}

    /**
     * Active rolls per player UUID; playerTick removes an entry once it has expired.
     */
    private static final Map<UUID, Roll> ROLLS = new HashMap<>();
    /**
     * The value of now at the last successful refuel per player, used to keep refuels at least two
     * ticks apart.
     */
    private static final Map<UUID, Long> REFUEL = new HashMap<>();

    /**
     * Starts a roll toward the client-supplied x/z and returns whether it began. It refuses if any
     * guard check fails, including TrapHold holding the player, m_36324_().m_38702_() being below
     * 4, or the TcRollReady timestamp still lying in the future. On success it pushes that
     * timestamp forward by the configured roll cooldown.
     */
    public static boolean roll(ServerPlayer player, float x, float z) {
        long now = player.m_9236_().m_46467_();
        if (!player.m_20096_() || player.m_20159_() || player.m_20069_() || player.m_6117_()
                || TrapHold.holding(player.m_20148_()) || player.m_36324_().m_38702_() < 4
                || player.getPersistentData().m_128454_("TcRollReady") > now) return false;

        Vec3 motion = new Vec3(x, 0, z);
        // An input with m_82556_ below 0.01, for example x = z = 0, falls back to a vector built
        // from the player's yaw, so a roll always has a direction.
        if (motion.m_82556_() < 0.01) motion = Vec3.m_82498_(0, player.m_146908_());
        motion = motion.m_82541_().m_82490_(0.35);
        // playerTick applies the roll while now < end, so a roll started at tick 500 is applied on
        // ticks 500 to 511 and removed at 512.
        ROLLS.put(player.m_20148_(), new Roll(now + 12, motion));
        player.getPersistentData().m_128356_("TcRollReady", now + Settings.ticks(player.m_9236_(), "cooldown roll"));
        player.m_36399_(0.8F);
        // Kind 0 marks a roll start. The yaw sent is atan2(-x, z) of the roll vector in degrees,
        // so (0,0,1) gives 0 and (-1,0,0) gives 90.
        broadcast(player, new ExpansionNetwork.Motion(player.m_19879_(), 0, now,
                (float) Math.toDegrees(Math.atan2(-motion.f_82479_, motion.f_82481_))));
        return true;
    }

    /**
     * Sends to the player and to everything tracking them.
     */
    private static void broadcast(ServerPlayer player, Object packet) {
        ExpansionNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), packet);
    }

    public static Vec3 glide(Vec3 look) { return glide(look, 0); }

    /**
     * Builds the parachute velocity from the look vector: its horizontal part passed through
     * m_82541_ and m_82490_(0.25), plus a descent of -0.08 that grows by 0.18 per unit of downward
     * look. Looking with look.y = -1 gives -0.26, while level or upward looks keep -0.08. When the
     * horizontal part is near zero, the yaw argument supplies the direction; the one-argument
     * overload uses yaw 0.
     */
    public static Vec3 glide(Vec3 look, float yaw) {
        Vec3 horizontal = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_();
        if (horizontal.m_82556_() < 0.001) horizontal = Vec3.m_82498_(0, yaw);
        double descent = -0.08 - Math.max(0, -look.f_82480_) * 0.18;
        return horizontal.m_82490_(0.25).m_82520_(0, descent, 0);
    }

    /**
     * Moves fuel from the cursor-held canister (m_142621_) into a fuel tool in the given menu
     * slot. It does nothing unless two ticks have passed since the last refuel, the menu's
     * f_38840_ is 0, state matches m_182424_, slot is inside f_38839_, and the slot belongs to
     * m_150109_.
     */
    public static void refuel(ServerPlayer player, int slot, int state) {
        long now = player.m_9236_().m_46467_();
        if (REFUEL.getOrDefault(player.m_20148_(), -1L) + 2 > now || player.f_36096_.f_38840_ != 0
                || state != player.f_36096_.m_182424_() || slot < 0 || slot >= player.f_36096_.f_38839_.size()) return;
        ItemStack canister = player.f_36096_.m_142621_();
        Slot target = player.f_36096_.m_38853_(slot);
        if (!(canister.m_41720_() instanceof FuelCanisterItem) || target.f_40218_ != player.m_150109_()
                || !FuelCanisterItem.fuelTool(target.m_7993_())) return;
        // Moves at most 20 per call, limited by the canister's fuel and the tool's remaining room.
        // For example, a canister at 15 and a tool at FULL_TICKS - 5 move 5, while a full tool
        // moves 0 and the method returns.
        int moved = Math.min(20, Math.min(FuelCanisterItem.fuel(canister), FuelCanisterItem.FULL_TICKS - FuelCanisterItem.fuel(target.m_7993_())));
        if (moved <= 0) return;
        FuelCanisterItem.setFuel(canister, FuelCanisterItem.fuel(canister) - moved);
        FuelCanisterItem.setFuel(target.m_7993_(), FuelCanisterItem.fuel(target.m_7993_()) + moved);
        // Marks the slot changed and records the time for the two-tick spacing, then calls
        // m_38946_ on the menu once both stacks are updated.
        target.m_6654_();
        REFUEL.put(player.m_20148_(), now);
        player.f_36096_.m_38946_();
    }

    /**
     * Runs only in the END phase and only for server players: first it reapplies any active roll,
     * then it either glides or closes the parachute.
     */
    @SubscribeEvent
    public static void playerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        long now = player.m_9236_().m_46467_();
        Roll roll = ROLLS.get(player.m_20148_());
        if (roll != null) {
            // The roll is kept only while unexpired, m_6084_ is true and m_20159_ is false;
            // otherwise it is dropped at once. Only x and z are overwritten, so the vertical
            // velocity is left as it is.
            if (now < roll.end && player.m_6084_() && !player.m_20159_()) {
                player.m_20334_(roll.velocity.f_82479_, player.m_20184_().f_82480_, roll.velocity.f_82481_);
                player.f_19864_ = true;
                player.f_19789_ = 0;
            } else ROLLS.remove(player.m_20148_());
        }
        if (player.getPersistentData().m_128471_("TcParachute")) {
            // The parachute closes when any stop check passes, or when neither the f_35974_ list
            // nor the m_21206_ stack holds a parachute. Because && binds tighter than ||, a
            // parachute in either place keeps it open.
            if (player.m_20096_() || player.m_20069_() || player.m_20159_() || !player.m_6084_()
                    || player.m_150109_().f_35974_.stream().noneMatch(item -> item.m_150930_(ExpansionContent.PARACHUTE.get()))
                            && !player.m_21206_().m_150930_(ExpansionContent.PARACHUTE.get())) {
                player.getPersistentData().m_128379_("TcParachute", false);
                broadcast(player, new ExpansionNetwork.Motion(player.m_19879_(), 2, 0, 0));
            } else {
                // The whole velocity is replaced by glide each tick, and kind 1 is rebroadcast
                // whenever f_19797_ is a multiple of 10.
                player.m_20256_(glide(player.m_20154_(), player.m_146908_()));
                player.f_19864_ = true;
                player.f_19789_ = 0;
                if (player.f_19797_ % 10 == 0) broadcast(player, new ExpansionNetwork.Motion(player.m_19879_(), 1, 0, 0));
            }
        }
    }

    /**
     * Places the riot shield as a PlacedShield entity when the top face of a block is
     * right-clicked with m_6144_ true. The entity sits at the hit x/z, one block above the clicked
     * block, faces the player's yaw, and is initialized before the space check. If m_45756_
     * rejects its box grown by 0.05, the click passes through untouched. Spawning, using up one
     * shield unless f_35937_ is set, and FieldActions.stop happen only where f_46443_ is false,
     * but the event is cancelled with SUCCESS on both sides.
     */
    @SubscribeEvent
    public static void shieldPlace(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        if (!player.m_6144_() || !event.getItemStack().m_150930_(FieldContent.RIOT_SHIELD.get())
                || event.getFace() != Direction.UP) return;
        Vec3 at = event.getHitVec().m_82450_();
        PlacedShield place = new PlacedShield(ExpansionContent.SHIELD.get(), player.m_9236_());
        place.m_6034_(at.f_82479_, event.getPos().m_123342_() + 1, at.f_82481_);
        place.m_146922_(player.m_146908_());
        place.initialize(player, event.getItemStack());
        if (!player.m_9236_().m_45756_(place, place.m_20191_().m_82406_(0.05))) return;
        if (!player.m_9236_().f_46443_) {
            player.m_9236_().m_7967_(place);
            if (!player.m_150110_().f_35937_) event.getItemStack().m_41774_(1);
            FieldActions.stop(player);
        }
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    @SubscribeEvent
    public static void fall(LivingFallEvent event) {
        // Cancels the fall event for any entity whose TcParachute flag is set.
        if (event.getEntity().getPersistentData().m_128471_("TcParachute")) event.setCanceled(true);
    }
    /**
     * Drops both map entries and the flag, so nothing carries into the next login.
     */
    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        ROLLS.remove(event.getEntity().m_20148_());
        REFUEL.remove(event.getEntity().m_20148_());
        event.getEntity().getPersistentData().m_128473_("TcParachute");
    }
    /**
     * Clears the roll and the flag; the REFUEL entry is kept.
     */
    @SubscribeEvent public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        ROLLS.remove(event.getEntity().m_20148_());
        event.getEntity().getPersistentData().m_128473_("TcParachute");
    }
    /**
     * Empties both maps when the server stops.
     */
    @SubscribeEvent public static void stop(ServerStoppedEvent event) { ROLLS.clear(); REFUEL.clear(); }
    private ExpansionEvents() {}
}
