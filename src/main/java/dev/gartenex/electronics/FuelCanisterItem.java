/*
 * Fuel canister that stores fuel in ticks under the stack's FuelTicks tag and pours it into a saw
 * or flamethrower held in the other hand. Its static helpers read and write that tag on any item,
 * clamped to a capacity taken from the canister instance or, for every other item, FULL_TICKS, and
 * they feed the litres text, the gauge and the tooltip.
 */
package dev.gartenex.electronics;

import dev.gartenex.fieldgear.FieldItem;
import dev.gartenex.operations.OperationContent;

import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class FuelCanisterItem extends Item {
    public static final int FULL_TICKS = 600;
    public FuelCanisterItem() { this(FULL_TICKS); }
    public FuelCanisterItem(int capacity) { super(new Properties().m_41487_(1)); this.capacity = capacity; }

    /**
     * Tools being refuelled are not canisters, so their fuel is capped at FULL_TICKS through this
     * fallback.
     */
    public static int capacity(ItemStack stack) { return stack.m_41720_() instanceof FuelCanisterItem canister ? canister.capacity : FULL_TICKS; }
    private final int capacity;

    /**
     * Stored values outside 0..capacity are clamped when read, not rewritten.
     */
    public static int fuel(ItemStack stack) { return stack.m_41782_() ? Mth.m_14045_(stack.m_41783_().m_128451_("FuelTicks"), 0, capacity(stack)) : 0; }
    public static void setFuel(ItemStack stack, int ticks) { stack.m_41784_().m_128405_("FuelTicks", Mth.m_14045_(ticks, 0, capacity(stack))); }
    public static ItemStack full() { return full(ElectronicContent.CANISTER.get()); }
    public static ItemStack full(Item item) { ItemStack stack = new ItemStack(item); setFuel(stack, capacity(stack)); return stack; }
    public static boolean saw(ItemStack stack) { return stack.m_41720_() instanceof FieldItem f && f.kind == FieldItem.Kind.SAW; }
    public static boolean fuelTool(ItemStack stack) { return saw(stack) || stack.m_150930_(OperationContent.FLAMETHROWER.get()); }

    // 120 fuel ticks make one litre
    public static String litres(ItemStack stack) { return String.format(Locale.ROOT, "%.2f", (fuel(stack) / 120.0)); }
    /**
     * Locale.ROOT keeps a dot as the decimal mark; the default 600 ticks show as 5.00.
     */
    public static String capacityLitres(ItemStack stack) { return String.format(Locale.ROOT, "%.2f", (capacity(stack) / 120.0)); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack canister = player.m_21120_(hand);
        ItemStack tool = player.m_21120_(hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
        if (!fuelTool(tool)) return InteractionResultHolder.m_19098_(canister);
        if (!level.f_46443_) {
            // Canister 450 and tool 400 give min(450, 600 - 400) = 200, leaving 250 and 600.
            int transfer = Math.min(fuel(canister), FULL_TICKS - fuel(tool));
            if (transfer <= 0) {
                // Zero transfer means an empty canister or a tool already at FULL_TICKS; the
                // canister is checked first to pick the message.
                player.m_5661_(Component.m_237115_(fuel(canister) == 0
                        ? "message.gartenex.empty_canister"
                        : "message.gartenex.saw_full"), true);
                return InteractionResultHolder.m_19100_(canister);
            }
            setFuel(canister, fuel(canister) - transfer);
            setFuel(tool, fuel(tool) + transfer);
            player.m_5661_(Component.m_237110_("message.gartenex.refuelled", litres(tool)), true);
        }
        return InteractionResultHolder.m_19092_(canister, level.f_46443_);
    }

    @Override public boolean m_142522_(ItemStack stack) { return true; }
    /**
     * A 13-step width: 300 of 600 ticks gives 6.5, which rounds to 7.
     */
    @Override public int m_142158_(ItemStack stack) { return Math.round(13.0F * fuel(stack) / capacity(stack)); }
    /**
     * The switch point is FULL_TICKS / 5 = 120 ticks, one litre, for every canister whatever its
     * own capacity.
     */
    @Override public int m_142159_(ItemStack stack) { return fuel(stack) > FULL_TICKS / 5 ? 0xDEB565 : 0xCD604C; }

    @Override public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237110_("tooltip.gartenex.fuel", litres(stack), capacityLitres(stack)));
        lines.add(Component.m_237115_("tooltip.gartenex.canister"));
    }
}
