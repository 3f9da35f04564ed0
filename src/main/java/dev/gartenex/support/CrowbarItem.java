/*
 * Lets a player pry doors open with this item. Use on either half of a door is normalised to the
 * lower half on the server and handed to pry. pry checks the held item, its cooldown and build
 * permission, then spends one swing: a 12-tick cooldown and 1 durability. A locked door gets the
 * hit through its DoorLockEntity. Otherwise hits are counted in a per-player Attempt, and the
 * third hit on the same door, each within 100 ticks of the last, opens it and clears the record.
 */
package dev.gartenex.support;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;

public final class CrowbarItem extends Item
{
    /**
     * Last door a player hit, with its dimension and position, the running hit count and the game
     * time of that hit.
     */
    private record Attempt(ResourceKey<Level> dim, BlockPos pos, int hits, long last) {}

    /**
     * Keyed by player UUID; written only by pry and cleared on success or by forget.
     */
    private static final Map<java.util.UUID, Attempt> ATTEMPTS = new HashMap<>();

    public CrowbarItem() {
        super(new Properties().m_41503_(300));
    }

    public InteractionResult m_6225_(UseOnContext context) {
        if (context.m_43723_() != null
                && context.m_43725_().m_8055_(context.m_8083_()).m_60734_() instanceof DoorBlock)
        {
            if (!context.m_43725_().f_46443_)
                pry(context.m_43725_(), context.m_43723_(), DoorLockEntity.base(context.m_43725_(), context.m_8083_()), context.m_43724_());
            // The client does not pry but still gets a result based on the level's side flag, so
            // the click counts as handled on both sides.
            return InteractionResult.m_19078_(context.m_43725_().f_46443_);
        }
        return InteractionResult.PASS;
    }

    public static void pry(Level level, Player player, BlockPos pos, InteractionHand hand)
    {
        var stack = player.m_21120_(hand);
        // Rechecks the held item and its cooldown because DoorLocks also calls pry directly.
        if (!(stack.m_41720_() instanceof CrowbarItem) || player.m_36335_().m_41519_(stack.m_41720_())) return;
        if (!level.m_7966_(player, pos)) return;
        // The cooldown, swing, sound and durability cost apply only after the checks pass, so a
        // refused attempt costs nothing.
        player.m_36335_().m_41524_(stack.m_41720_(), 12);
        player.m_21011_(hand, true);
        level.m_5594_(null, pos, SoundEvents.f_12600_, SoundSource.PLAYERS, 1.6F, 0.85F);
        stack.m_41622_(1, player, x -> x.m_21190_(hand));

        var lock = DoorLockEntity.at(level, pos);
        // A locked door keeps its own hit counter on the lock entity; this map covers unlocked
        // doors only.
        if (lock != null) { lock.pry(player); return; }
        long now = level.m_46467_();
        var old = ATTEMPTS.get(player.m_20148_());
        // Example: hits at times 0, 80 and 170 on the same door count 1, 2 and 3, since each gap
        // is at most 100. A 101-tick gap, another door or another dimension restarts at 1.
        int hits = old != null && old.dim.equals(level.m_46472_()) && old.pos.equals(pos) && now - old.last <= 100L
                ? old.hits + 1 : 1;
        if (hits >= 3) {
            var state = level.m_8055_(pos);
            // The block is checked again in case the door was replaced since the click.
            if (state.m_60734_() instanceof DoorBlock door) {
                door.m_153165_(player, level, state, pos, true);
            }
            ATTEMPTS.remove(player.m_20148_());
        } else {
            // Stores an immutable copy of the position so later changes to the passed BlockPos
            // cannot alter the record.
            ATTEMPTS.put(player.m_20148_(), new Attempt(level.m_46472_(), pos.m_7949_(), hits, now));
            player.m_5661_(Component.m_237110_("hud.gartenex.prying",
                    new Object[]{ hits, 3 }), true);
        }
    }

    public static void forget(java.util.UUID id) { ATTEMPTS.remove(id); }
}
