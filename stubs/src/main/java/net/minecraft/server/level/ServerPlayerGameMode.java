// Stand-in for Minecraft 1.20.1's ServerPlayerGameMode: the host's side of a player's clicks and melee; not the real game.
package net.minecraft.server.level;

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
import net.minecraft.world.phys.BlockHitResult;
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

    /** Left-click on a block: the LeftClickBlock event, then the block's attack unless cancelled. */
    public static void startDestroyBlock(ServerPlayer player, BlockPos pos, Direction face) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, face, PlayerInteractEvent.LeftClickBlock.Action.START))) return;
        player.m_9236_().m_8055_(pos).attack(player.m_9236_(), pos, player);
    }
}
