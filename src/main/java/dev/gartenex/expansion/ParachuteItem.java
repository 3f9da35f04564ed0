/*
 * Item that toggles the TcParachute flag, which ExpansionEvents.playerTick reads to glide or close
 * the parachute. Use is refused when m_20096_, m_20069_ or m_20159_ is true. Otherwise the server
 * flips the flag and broadcasts Motion kind 1 on opening or kind 2 on closing.
 */
package dev.gartenex.expansion;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;

public final class ParachuteItem extends Item {
    public ParachuteItem() { super(new Properties().m_41503_(180)); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (player.m_20096_() || player.m_20069_() || player.m_20159_())
            return InteractionResultHolder.m_19100_(player.m_21120_(hand));
        if (!level.f_46443_) {
            boolean opened = player.getPersistentData().m_128471_("TcParachute");
            player.getPersistentData().m_128379_("TcParachute", !opened);
            ExpansionNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                    new ExpansionNetwork.Motion(player.m_19879_(), opened ? 2 : 1, 0, 0));
            // Only opening costs durability, one point, skipped when f_35937_ is set. The callback
            // calls m_21190_ with the hand if the stack breaks.
            if (!opened && !player.m_150110_().f_35937_)
                player.m_21120_(hand).m_41622_(1, player, entity -> entity.m_21190_(hand));
        }
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.gartenex.parachute"));
    }
}
