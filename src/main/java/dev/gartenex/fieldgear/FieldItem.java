/*
 * An item class whose behaviour depends on its Kind, chosen at construction and fixed afterwards.
 * SHIELD takes its maximum damage from the settings, and SAW shows a fuel bar and fuel tooltip
 * lines read from the stack through FuelCanisterItem. Right-click use passes without acting, and
 * client rendering goes to FieldItemAnimations, which is given a supplier of this item's kind.
 */
package dev.gartenex.fieldgear;

import dev.gartenex.client.FieldItemAnimations;
import dev.gartenex.electronics.FuelCanisterItem;
import dev.gartenex.settings.Settings;

import java.util.List;
import java.util.Locale;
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

public final class FieldItem extends Item {
    public enum Kind { SHIELD, CUSHION, SAW, ECHO }
    public final Kind kind;

    public FieldItem(Kind kind, Properties properties) {
        super(properties);
        this.kind = kind;
    }

    @Override
    public int getMaxDamage(ItemStack stack) {
        // Settings is queried on every call rather than once at construction; other kinds keep the
        // damage from their Properties.
        return kind == Kind.SHIELD ? Settings.integer("shield durability") : super.getMaxDamage(stack);
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Returns true only when the slot changed or the item type differs, so changes to the same
        // stack in the same slot, such as damage or fuel updates, skip the re-equip animation.
        return slotChanged || oldStack.getItem() != newStack.getItem();
    }

    /**
     * True for SHIELD and SAW, false for CUSHION and ECHO.
     */
    public boolean continuous() { return kind == Kind.SHIELD || kind == Kind.SAW; }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Always passes, leaving the held stack unchanged for other handlers.
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new FieldItemAnimations(() -> kind));
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        // A saw always shows its bar, even when its fuel is zero.
        return kind == Kind.SAW || super.isBarVisible(stack);
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // Scales fuel to the 13-pixel bar width: fuel at half of FULL_TICKS gives 6.5, which
        // Math.round turns into 7.
        return kind == Kind.SAW ? Math.round(13F * FuelCanisterItem.fuel(stack) / FuelCanisterItem.FULL_TICKS) : super.getBarWidth(stack);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        // The bar uses one colour while fuel is above 120 and switches to the other at 120 or
        // less.
        return kind == Kind.SAW ? (FuelCanisterItem.fuel(stack) > 120 ? 0xDEB565 : 0xCD604C)
                : super.getBarColor(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(Component.translatable("tooltip.gartenex.field_main_hand").withStyle(ChatFormatting.GRAY));
        // The key comes from the lowercase enum name, so SAW gives tooltip.gartenex.field_saw;
        // Locale.ROOT keeps the conversion the same in every locale.
        lines.add(Component.translatable("tooltip.gartenex.field_" + kind.name().toLowerCase(Locale.ROOT))
                .withStyle(ChatFormatting.GREEN));
        if (kind == Kind.SAW) {
            lines.add(Component.translatable("tooltip.gartenex.fuel",
                    FuelCanisterItem.litres(stack), FuelCanisterItem.capacityLitres(stack)));
            lines.add(Component.translatable("tooltip.gartenex.saw_fuel"));
        }
    }
}
