/*
 * Single-stacking bandolier item that opens its menu when used and lists its fill count in the
 * tooltip.
 */
package dev.gartenex.update;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class BandolierItem extends Item {
    public BandolierItem() {
        super(new Properties().m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (player instanceof ServerPlayer server) {
            // The menu is told which inventory slot holds this stack: the selected hotbar slot for
            // the main hand, otherwise index 40, the off-hand slot.
            BandolierMenu.open(server, hand == InteractionHand.MAIN_HAND ? player.m_150109_().f_35977_ : 40);
        }
        // Reports success on both sides, while only the server opens the screen.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        // The first line shows occupied slots out of SLOTS, for example 3 of 9.
        lines.add(Component.m_237110_("tooltip.gartenex.bandolier", BandolierData.occupied(stack), BandolierData.SLOTS)
                .m_130940_(ChatFormatting.GOLD));
        lines.add(Component.m_237115_("tooltip.gartenex.bandolier_attach").m_130940_(ChatFormatting.GRAY));
        lines.add(Component.m_237115_("tooltip.gartenex.bandolier_open").m_130940_(ChatFormatting.GRAY));
    }
}
