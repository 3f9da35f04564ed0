/*
 * A durable item that puts out fires. A sneaking use clears only the user's own burning, at a cost
 * of one point of wear. A normal use is held, and on every fifth tick it sprays a cone in front of
 * the user that puts out burning entities, removes fire blocks it can reach and discards molotov
 * fields. Each spray also shows particles, and every tenth tick it costs wear and plays a sound.
 */
package dev.gartenex.operations;

import dev.gartenex.tactical.BlastEffects;
import dev.gartenex.tactical.GrenadeKind;
import dev.gartenex.tactical.TacticalField;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ExtinguisherItem extends Item {
    public ExtinguisherItem() {
        super(new Item.Properties().m_41503_(200));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // The hold time is effectively unlimited, so spraying goes on until the user lets go.
        return 72_000;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player.m_6144_()) {
            // Only the server clears the fire and charges durability, and only if the player is
            // actually burning.
            if (!level.f_46443_ && player.m_6060_()) {
                player.m_20095_();
                // If the stack breaks, the callback reports the break for the hand that was used.
                stack.m_41622_(1, player, entity -> entity.m_21190_(hand));
            }
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    /**
     * Clears the user's own fire, then tests three kinds of target against one cone: within 5
     * blocks of the eyes and with a dot product against the look direction of about 0.82, roughly
     * 35 degrees off the axis.
     */
    public static void spray(ServerLevel level, LivingEntity user) {
        Vec3 start = user.m_146892_();
        Vec3 direction = user.m_20154_();
        user.m_20095_();
        // The box is widened by 5 around the user, but the distance is measured from the eyes to
        // the centre of each target's box.
        for (LivingEntity target : level.m_45976_(LivingEntity.class, user.m_20191_().m_82400_(5))) {
            Vec3 offset = target.m_20191_().m_82399_().m_82546_(start);
            if (offset.m_82553_() <= 5 && offset.m_82541_().m_82526_(direction) > 0.82
                    && BlastEffects.visible(level, start, target)) {
                target.m_20095_();
            }
        }
        // Scans a box of 11 by 7 by 11 blocks around the user's feet for fire blocks.
        for (BlockPos pos : BlockPos.m_121940_(user.m_20183_().m_7918_(-5, -3, -5), user.m_20183_().m_7918_(5, 3, 5))) {
            if (!(level.m_8055_(pos).m_60734_() instanceof BaseFireBlock)) continue;
            Vec3 offset = pos.m_252807_().m_82546_(start);
            // A dot of exactly 0.82 still counts here, while the entity and field checks need more
            // than 0.82.
            if (offset.m_82553_() > 5 || offset.m_82541_().m_82526_(direction) < 0.82) continue;
            // A ray from the eyes to the centre of the fire must hit no collider; fire has no
            // collision shape, so it does not block its own ray.
            BlockHitResult hit = level.m_45547_(new ClipContext(
                    start, pos.m_252807_(), ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, user));
            if (hit.m_6662_() == HitResult.Type.MISS) {
                level.m_7471_(pos, false);
            }
        }
        // Only molotov fields count, and the ray aims 0.3 above the field's position.
        for (TacticalField field : level.m_6443_(TacticalField.class, user.m_20191_().m_82400_(5),
                current -> current.kind() == GrenadeKind.MOLOTOV)) {
            Vec3 offset = field.m_20182_().m_82520_(0, 0.3, 0).m_82546_(start);
            if (offset.m_82553_() > 5 || offset.m_82541_().m_82526_(direction) <= 0.82) continue;
            if (level.m_45547_(new ClipContext(
                    start, field.m_20182_().m_82520_(0, 0.3, 0),
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, user)).m_6662_()
                    == HitResult.Type.MISS) {
                field.m_146870_();
            }
        }
    }

    @Override
    public void m_5929_(Level level, LivingEntity livingEntity, ItemStack stack, int ticksLeft) {
        if (!(level instanceof ServerLevel server)) return;
        // Counts the ticks since use began from the fixed 72000 use time, so spraying happens on
        // every fifth tick of use.
        int used = m_8105_(stack) - ticksLeft;
        if (used % 5 != 0) return;
        spray(server, livingEntity);
        Vec3 look = livingEntity.m_20154_();
        // Places seven particle points from 0.5 to 3.5 blocks along the look direction, each
        // spreading wider with distance.
        for (double distance = 0.5; distance < 4; distance += 0.5) {
            Vec3 point = livingEntity.m_146892_().m_82549_(look.m_82490_(distance));
            server.m_8767_(ParticleTypes.f_123796_, point.f_82479_, point.f_82480_, point.f_82481_,
                    2, 0.04 + distance * 0.04, 0.04 + distance * 0.04, 0.04 + distance * 0.04, 0.008);
        }
        // Every tenth tick, which is every second spray, costs one durability and plays the sound;
        // a break is reported for the hand the entity is using.
        if (used % 10 == 0) {
            stack.m_41622_(1, livingEntity, entity -> entity.m_21190_(livingEntity.m_7655_()));
            server.m_5594_(null, livingEntity.m_20183_(), SoundEvents.f_11937_, SoundSource.PLAYERS, 0.3f, 1.3f);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237115_("tooltip.gartenex.extinguisher"));
    }
}
