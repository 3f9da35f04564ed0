/*
 * Fires a grapple line by casting a ray from the eye over the configured "radius grapple"
 * distance, stopping at block colliders and ignoring fluids. Only a block hit on a face other than
 * DOWN succeeds. On success the server attaches the player through SupportEvents.attach, spends 1
 * durability and plays a sound, and both sides start using the item for at most 200 ticks.
 * Releasing the item detaches the player and applies the configured "cooldown grapple". Running
 * the use to its end detaches without any cooldown.
 */
package dev.gartenex.support;

import dev.gartenex.settings.Settings;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public final class GrappleItem extends Item
{
    public GrappleItem() {
        super(new Properties().m_41503_(256));
    }

    public int m_8105_(ItemStack stack) { return 200; }

    public UseAnim m_6164_(ItemStack stack) { return UseAnim.BOW; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
    {
        // While the cooldown runs, the click fails before any ray is cast.
        if (player.m_36335_().m_41519_(this))
            return InteractionResultHolder.m_19100_(player.m_21120_(hand));
        var start = player.m_146892_();
        var hit = level.m_45547_(new ClipContext(start,
                start.m_82549_(player.m_20154_().m_82490_(Settings.number(level, "radius grapple"))),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // A miss, or a hit on a block's downward face, fails. The miss message is sent only from
        // the server so it shows once.
        if (hit.m_6662_() != HitResult.Type.BLOCK || hit.m_82434_() == Direction.DOWN) {
            if (!level.f_46443_) player.m_5661_(Component.m_237115_("hud.gartenex.hook_miss"), true);
            return InteractionResultHolder.m_19100_(player.m_21120_(hand));
        }
        // Attaching, durability and sound happen only on the server, but both sides start the use
        // so the animation matches.
        if (player instanceof ServerPlayer serverPlayer) {
            SupportEvents.attach(serverPlayer, hit);
            player.m_21120_(hand).m_41622_(1, player, x -> x.m_21190_(hand));
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11941_,
                    SoundSource.PLAYERS, 0.7F, 0.65F);
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int remaining) {
        if (entity instanceof ServerPlayer player) {
            SupportEvents.detach(player);
            // The cooldown is applied only on release.
            player.m_36335_().m_41524_(this, Settings.ticks(level, "cooldown grapple"));
        }
    }

    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Reaching the end of the use only detaches, returning the stack unchanged.
        if (entity instanceof ServerPlayer player) SupportEvents.detach(player);
        return stack;
    }
}
