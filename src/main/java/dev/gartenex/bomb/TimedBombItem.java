/*
 * Implements planting as a timed hold. Using the item on a valid top face stores the target block
 * and the player's position in the stack's tag and starts the hold. Finishing the hold rechecks
 * everything against that record before spawning and arming a TimedBomb. The tag is removed when
 * the hold finishes and when it is released early, so plant data does not carry over to the next
 * use.
 */
package dev.gartenex.bomb;

import dev.gartenex.client.TacticalItemAnimations;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class TimedBombItem extends Item {
    public static final int PLANT_TICKS = 64;
    private static final String PLANT = "TcBombPlant";

    public TimedBombItem() { super(new Properties().m_41487_(1)); }
    // Top face of a sturdy, editable block inside the border, with free room and no bomb nearby.
    private static boolean surface(Level level, Player player, BlockHitResult hit) {
        // The free box is 0.9 wide and 0.35 tall, starting 0.01 above the hit point, matching the
        // entity size in BombContent and the spawn offset below. No other bomb may sit within 0.9
        // of the hit point on any axis.
        return hit.m_82434_() == Direction.UP && player.m_36326_() && player.m_36204_(hit.m_82425_(), Direction.UP, player.m_21205_()) && level.m_6857_().m_61937_(hit.m_82425_())
                && level.m_8055_(hit.m_82425_()).m_60783_(level, hit.m_82425_(), Direction.UP) && level.m_45772_(new AABB(hit.m_82450_().m_82520_(-0.45, 0.01, -0.45), hit.m_82450_().m_82520_(0.45, 0.36, 0.45)))
                && level.m_45976_(TimedBomb.class, new AABB(hit.m_82450_(), hit.m_82450_()).m_82400_(0.9)).isEmpty();
    }
    @Override public InteractionResult m_6225_(UseOnContext ctx) {
        // Rebuilding a hit result from the context lets surface apply the same checks here as on
        // the final raycast.
        Player p = ctx.m_43723_(); BlockHitResult hit = new BlockHitResult(ctx.m_43720_(), ctx.m_43719_(), ctx.m_8083_(), false);
        if (p == null || !surface(ctx.m_43725_(), p, hit)) return InteractionResult.FAIL;
        // The block is stored as a packed long for an exact match later; the player coordinates
        // are compared against the 0.04 threshold at the finish.
        CompoundTag tag = new CompoundTag(); tag.m_128356_("Block", ctx.m_8083_().m_121878_()); tag.m_128347_("X", p.m_20185_()); tag.m_128347_("Y", p.m_20186_()); tag.m_128347_("Z", p.m_20189_());
        ctx.m_43722_().m_41784_().m_128365_(PLANT, tag); p.m_6672_(ctx.m_43724_()); return InteractionResult.CONSUME;
    }
    @Override public int m_8105_(ItemStack stack) { return PLANT_TICKS; }
    @Override public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }
    @Override public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) {
        CompoundTag data = stack.m_41783_() == null ? null : stack.m_41783_().m_128469_(PLANT);
        // Only the side where f_46443_ is false spawns a bomb, and only when the stored plant
        // record exists.
        if (!level.f_46443_ && user instanceof Player p && data != null && data.m_128441_("Block")) {
            BlockHitResult hit = m_41435_(level, p, ClipContext.Fluid.NONE); Vec3 start = new Vec3(data.m_128459_("X"), data.m_128459_("Y"), data.m_128459_("Z"));
            // The player must still aim at the same block, stay within the stored position
            // threshold and face a valid surface, or nothing is planted.
            if (hit.m_6662_() == HitResult.Type.BLOCK && hit.m_82425_().m_121878_() == data.m_128454_("Block") && p.m_20182_().m_82557_(start) < 0.04 && surface(level, p, hit)) {
                // The bomb faces opposite the player's yaw, and arm records the player as owner
                // and restarts the fuse deadline.
                TimedBomb bomb = new TimedBomb(BombContent.ENTITY.get(), level); bomb.m_146884_(hit.m_82450_().m_82520_(0, 0.01, 0)); bomb.m_146922_(p.m_146908_() + 180); bomb.arm(p);
                // One item is used up only if the level accepts the entity and f_35937_ is false.
                if (level.m_7967_(bomb)) { if (!p.m_150110_().f_35937_) stack.m_41774_(1); level.m_5594_(null, bomb.m_20183_(), SoundEvents.f_12444_, SoundSource.PLAYERS, 1, 0.7F); }
            }
        }
        // The plant record is cleared whether or not a bomb was placed.
        clear(stack); return stack;
    }
    @Override public void m_5551_(ItemStack stack, Level level, LivingEntity user, int left) { clear(stack); }
    private static void clear(ItemStack stack) { stack.m_41749_(PLANT); }
    @Override public void initializeClient(Consumer<IClientItemExtensions> c) { c.accept(new TacticalItemAnimations(TacticalItemAnimations.Style.DEVICE)); }
    @Override public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flags) { lines.add(Component.m_237115_("tooltip.gartenex.timed_bomb").m_130940_(ChatFormatting.GRAY)); }
}
