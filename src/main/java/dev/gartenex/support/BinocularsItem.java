/*
 * Lets a player watch another player through a scope and mark them after a steady look. During
 * each server-side use tick, the code casts a ray up to 128 blocks from the user's eye, stopping
 * at the first solid block, to find another player. A per-user Scan in a shared static map counts
 * consecutive ticks on the same target. Switching target restarts the count at 1, and losing sight
 * removes the entry. From tick 40 on, every 20th tick calls SupportEvents.mark. Releasing the
 * item, or calling forget, drops the user's entry.
 */
package dev.gartenex.support;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;

public final class BinocularsItem extends Item
{
    /**
     * Holds the watched player's UUID and how many ticks in a row they have been seen; a fresh
     * record replaces the old one each tick.
     */
    private record Scan(java.util.UUID target, int ticks) {}
    /**
     * Keyed by the watching player's UUID; entries live until sight is lost, the use is released
     * or forget is called.
     */
    private static final Map<java.util.UUID, Scan> SCANS = new ConcurrentHashMap<>();

    public BinocularsItem() {
        super(new Properties().m_41487_(1));
    }

    public int m_8105_(ItemStack stack) { return 72000; }

    public UseAnim m_6164_(ItemStack stack) { return UseAnim.SPYGLASS; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        player.m_5496_(SoundEvents.f_144231_, 1.0F, 1.0F);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    /**
     * Returns the nearest matching player on the look ray, or null. The ray end is first pulled
     * back to any block collider, so players behind walls are never found. The entity search box
     * spans eye to end, grown by 1 on every side, and the filter drops the caller itself.
     */
    public static Player sight(Player player) {
        var eye = player.m_146892_();
        var end = eye.m_82549_(player.m_20154_().m_82490_(128.0));
        var wall = player.m_9236_().m_45547_(new ClipContext(eye, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        if (wall.m_6662_() != HitResult.Type.MISS) end = wall.m_82450_();
        var hit = ProjectileUtil.m_37304_(player.m_9236_(), player, eye, end,
                new AABB(eye, end).m_82400_(1.0),
                e -> e instanceof Player other && other != player
                        && other.m_6084_() && !other.m_5833_());
        return hit != null && hit.m_82443_() instanceof Player target ? target : null;
    }

    public void m_5929_(Level level, LivingEntity user, ItemStack stack, int remaining) {
        // Client-side ticks return at once, so only the server counts and marks.
        if (!(user instanceof ServerPlayer player)) return;
        var target = sight(player);
        if (target == null) {
            SCANS.remove(player.m_20148_());
            return;
        }
        var old = SCANS.get(player.m_20148_());
        // Example: 39 ticks on the same target become 40, which triggers the first mark; looking
        // at a different player gives 1.
        int ticks = old != null && old.target.equals(target.m_20148_()) ? old.ticks + 1 : 1;
        SCANS.put(player.m_20148_(), new Scan(target.m_20148_(), ticks));
        // Fires at 40, 60, 80 and so on, refreshing the mark every 20 ticks while the target stays
        // in view.
        if (ticks >= 40 && ticks % 20 == 0) {
            SupportEvents.mark(player, target);
            // Only the first mark shows the HUD message and plays the sound, so neither repeats on
            // each refresh.
            if (ticks == 40) {
                player.m_5661_(Component.m_237110_("hud.gartenex.marked",
                        new Object[]{ target.m_7755_() }), true);
                player.m_6330_(SoundEvents.f_11871_, SoundSource.PLAYERS, 0.5F, 1.7F);
            }
        }
    }

    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int remaining) {
        // Clearing the scan here makes the next use start counting from 1 again.
        SCANS.remove(entity.m_20148_());
        entity.m_5496_(SoundEvents.f_144232_, 0.7F, 1.0F);
    }

    /**
     * Removes any scan for the given UUID; does nothing if there is none.
     */
    public static void forget(java.util.UUID id) { SCANS.remove(id); }
}
