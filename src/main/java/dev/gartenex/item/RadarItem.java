/*
 * Single-stack item whose use flips a "RadarOpen" boolean tag on the stack and resets the
 * RadarSweep state for that player. The tooltip shows the radar reach taken from Settings. Client
 * animation comes from TacticalItemAnimations in RADAR style.
 */
package dev.gartenex.item;

import dev.gartenex.client.TacticalItemAnimations;
import dev.gartenex.expansion.RadarSweep;
import dev.gartenex.settings.Settings;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.Nullable;

public final class RadarItem extends Item {
    public static final int RANGE = 16;

    public RadarItem() {
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new TacticalItemAnimations(TacticalItemAnimations.Style.RADAR));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            // The new value is the negation of RadarSweep.opened(stack), so each use flips it;
            // this only happens where f_46443_ is false.
            stack.m_41784_().m_128379_("RadarOpen", !RadarSweep.opened(stack));
            // Keyed by the player's m_20148_, so each toggle resets that player's RadarSweep
            // state.
            RadarSweep.clear(player.m_20148_());
        }
        // Returned with m_19092_ and the level's f_46443_ flag, so both sides report the same
        // result holder.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag advanced) {
        // Shows twice the "radius radar" setting, truncated to int; for example, a radius of 16.5
        // shows 33. level may be null here and is passed on as is.
        lines.add(Component.m_237110_("tooltip.gartenex.radar", (int)(2.0 * Settings.number(level, "radius radar")))
                .m_130940_(ChatFormatting.GREEN));
        lines.add(Component.m_237115_("tooltip.gartenex.radar_hand").m_130940_(ChatFormatting.GRAY));
    }
}
