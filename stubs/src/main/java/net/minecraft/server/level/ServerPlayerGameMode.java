// Stand-in for Minecraft 1.20.1's ServerPlayerGameMode: the host's side of a player's clicks, melee and block breaking; not the real game.
package net.minecraft.server.level;

import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public final class ServerPlayerGameMode {
    private ServerPlayerGameMode() {}

    /** Right-click in the air: the held item's use; the stack it returns takes the hand. */
    public static InteractionResult useItem(ServerPlayer player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(player.m_9236_(), player, hand);
        if (result.m_19095_() != stack) player.setItemInHand(hand, result.m_19095_());
        return result.m_19089_();
    }

    /** Right-click on a block face: the block's use unless sneaking with an item, then the item's useOn. */
    public static InteractionResult useItemOn(ServerPlayer player, InteractionHand hand, BlockHitResult hit) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, hit.getBlockPos(), hit);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        Level level = player.m_9236_();
        ItemStack stack = player.m_21120_(hand);
        boolean bypass = player.m_6144_() && !(player.m_21205_().m_41619_() && player.m_21206_().m_41619_());
        if (!bypass) {
            InteractionResult result = level.m_8055_(hit.getBlockPos()).use(level, player, hand, hit);
            if (result != InteractionResult.PASS) return result;
        }
        if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        return stack.m_41720_().m_6225_(new UseOnContext(player, hand, hit));
    }

    /** A player breaks a block: the block's playerWillDestroy, its removal, then (unless creative) its drops. */
    public static boolean destroyBlock(ServerPlayer player, BlockPos pos) {
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        BlockEntity entity = level.m_7702_(pos);
        state.m_60734_().m_5707_(level, pos, state, player);
        if (!level.removeBlock(pos, false)) return false;
        if (!player.m_150110_().f_35937_) level.dropResources(state, pos, entity, player);
        return true;
    }

    /** Right-click on an entity: the entity's interact, then the held item's on a living target. */
    public static InteractionResult interact(ServerPlayer player, Entity target, InteractionHand hand) {
        InteractionResult result = target.m_6096_(player, hand);
        if (result != InteractionResult.PASS) return result;
        ItemStack stack = player.m_21120_(hand);
        if (target instanceof LivingEntity living && !stack.m_41619_()) return stack.m_41647_(player, living, hand);
        return InteractionResult.PASS;
    }

    /** Left-click on an entity: AttackEntityEvent, then a hit with the player's attack damage (held item included). */
    public static boolean attack(ServerPlayer player, Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, target))) return false;
        player.updateEquipmentBonuses();
        ItemStack stack = player.m_21205_();
        boolean hurt = target.m_6469_(player.m_269291_().m_269075_(player), (float) player.m_21133_(Attributes.ATTACK_DAMAGE));
        if (hurt && target instanceof LivingEntity living && !stack.m_41619_()) stack.m_41720_().m_7579_(stack, living, player);
        return hurt;
    }

    /** Left-click on a block: the LeftClickBlock event, then the block's attack unless cancelled; false when cancelled. */
    public static boolean startDestroyBlock(ServerPlayer player, BlockPos pos, Direction face) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, face, PlayerInteractEvent.LeftClickBlock.Action.START))) return false;
        player.m_9236_().m_8055_(pos).attack(player.m_9236_(), pos, player);
        return true;
    }

    private record Breaking(BlockPos pos, float progress) {}
    private static final Map<ServerPlayer, Breaking> BREAKING = new WeakHashMap<>();

    /**
     * One tick of the attack key held on a block (another block starts over). Each tick adds the held item's speed over
     * the block's destroy time, divided by 30 (100 where its drops need a tool); at 1 the block breaks.
     */
    public static void continueDestroyBlock(ServerPlayer player, BlockPos pos, Direction face) {
        Breaking was = BREAKING.get(player);
        if (was == null || !was.pos().equals(pos)) startBreaking(player, pos, face);
        else breaking(player, pos, was.progress());
    }

    private static void startBreaking(ServerPlayer player, BlockPos pos, Direction face) {
        BREAKING.remove(player);
        if (!startDestroyBlock(player, pos, face)) return;
        if (player.m_150110_().f_35937_) destroyBlock(player, pos);
        else breaking(player, pos, 0);
    }

    private static void breaking(ServerPlayer player, BlockPos pos, float progress) {
        BlockState state = player.m_9236_().m_8055_(pos);
        float time = state.getDestroySpeed(player.m_9236_(), pos);
        if (state.isAir() || time < 0) { BREAKING.remove(player); return; }
        ItemStack stack = player.m_21205_();
        progress += time == 0 ? 1 : stack.m_41720_().m_8102_(stack, state) / time / (state.getBlock().properties().requiresCorrectToolForDrops ? 100 : 30);
        if (progress < 1) { BREAKING.put(player, new Breaking(pos, progress)); return; }
        BREAKING.remove(player);
        destroyBlock(player, pos);
    }

    /**
     * A client's use (button 1) or attack (button 0) click at its crosshair target, its use key let go (-1) or its attack
     * key held on a block (-2), as the server handles it.
     */
    public static InteractionResult click(ServerPlayer player, int button, InteractionHand hand, HitResult hit) {
        if (button == -1) {
            if (player.m_6117_()) player.releaseUsingItem();
            return InteractionResult.PASS;
        }
        if (button == 0 || button == -2) {
            if (hit instanceof EntityHitResult entity) attack(player, entity.getEntity());
            else if (hit instanceof BlockHitResult block && block.getType() == HitResult.Type.BLOCK) {
                if (button == 0) startBreaking(player, block.getBlockPos(), block.getDirection());
                else continueDestroyBlock(player, block.getBlockPos(), block.getDirection());
            }
            return InteractionResult.PASS;
        }
        InteractionResult result = InteractionResult.PASS;
        if (hit instanceof EntityHitResult entity) result = interact(player, entity.getEntity(), hand);
        else if (hit instanceof BlockHitResult block && block.getType() == HitResult.Type.BLOCK) result = useItemOn(player, hand, block);
        return result.m_19077_() ? result : useItem(player, hand);
    }
}
