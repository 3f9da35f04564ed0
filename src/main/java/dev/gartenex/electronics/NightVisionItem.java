/*
 * Night-vision helmet holding a mini battery serialised under MiniBattery and an NvgEnabled flag.
 * A cell comes in from the other hand or, while worn, through installWorn; the item's own
 * interaction with m_6144_ true takes it out, toggle switches the flag, and drainTick consumes the
 * configured usage every 20 calls while enabled. enabled() also requires charge above zero, and
 * the gauge, its colour and the tooltip scale against the "energy minibattery" setting.
 */
package dev.gartenex.electronics;

import dev.gartenex.recon.BatteryItem;
import dev.gartenex.settings.Settings;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class NightVisionItem extends ArmorItem {
    public static final int DRAW_PER_SECOND = 5;
    public NightVisionItem() { super(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)); }

    public static ItemStack cell(ItemStack goggles) {
        // Any other item, or a stored item that is not a mini battery, yields the empty stack
        // rather than null.
        if (!(goggles.m_41720_() instanceof NightVisionItem) || !goggles.m_41782_()) return ItemStack.f_41583_;
        // The cell is rebuilt from the tag on each call, so changes to it reach the goggles only
        // through writeCell.
        ItemStack cell = ItemStack.m_41712_(goggles.m_41783_().m_128469_("MiniBattery"));
        return BatteryItem.isMini(cell) ? cell : ItemStack.f_41583_;
    }

    public static int charge(ItemStack goggles) { return BatteryItem.energy(cell(goggles)); }
    public static boolean enabled(ItemStack goggles) {
        return goggles.m_41720_() instanceof NightVisionItem && goggles.m_41782_()
                && goggles.m_41783_().m_128471_("NvgEnabled") && charge(goggles) > 0;
    }

    public static void writeCell(ItemStack goggles, ItemStack cell) { goggles.m_41784_().m_128365_("MiniBattery", cell.m_41739_(new CompoundTag())); }

    public static boolean insert(Player player, ItemStack goggles, ItemStack supplied) {
        if (!BatteryItem.isMini(supplied)) return false;
        // The client reports success without touching any stack; the server does the swap and
        // sends the message.
        if (player.m_9236_().f_46443_) return true;
        // The old cell is read before the tag is overwritten so it can be handed back; if the
        // inventory refuses it, it is dropped at the player.
        ItemStack old = cell(goggles);
        writeCell(goggles, supplied.m_255036_(1));
        if (!player.m_150110_().f_35937_) supplied.m_41774_(1);
        if (!old.m_41619_() && !player.m_150109_().m_36054_(old)) player.m_36176_(old, false);
        player.m_5661_(Component.m_237110_("message.gartenex.nvg_battery", charge(goggles)), true);
        return true;
    }

    public static boolean installWorn(Player player, InteractionHand hand) {
        ItemStack goggles = player.m_6844_(EquipmentSlot.HEAD);
        return goggles.m_41720_() instanceof NightVisionItem && insert(player, goggles, player.m_21120_(hand));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack goggles = player.m_21120_(hand);
        ItemStack other = player.m_21120_(hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
        // Insertion from the other hand comes before both the removal branch and equipping.
        if (insert(player, goggles, other)) return InteractionResultHolder.m_19092_(goggles, level.f_46443_);
        if (player.m_6144_()) {
            if (!level.f_46443_) {
                ItemStack old = cell(goggles);
                goggles.m_41784_().m_128473_("MiniBattery");
                goggles.m_41784_().m_128379_("NvgEnabled", false);
                if (!old.m_41619_() && !player.m_150109_().m_36054_(old)) player.m_36176_(old, false);
            }
            return InteractionResultHolder.m_19092_(goggles, level.f_46443_);
        }
        // The flag is set from the current charge before ArmorItem's handling runs, so the stack
        // it equips already carries it.
        if (!level.f_46443_) goggles.m_41784_().m_128379_("NvgEnabled", charge(goggles) > 0);
        return super.m_7203_(level, player, hand);
    }

    public static boolean toggle(Player player) {
        ItemStack goggles = player.m_6844_(EquipmentSlot.HEAD);
        // Toggling needs goggles on the head, both hands empty, m_6084_ and m_6144_ true and
        // m_5833_ false; otherwise it returns false with no message.
        if (!(goggles.m_41720_() instanceof NightVisionItem) || !player.m_6084_() || player.m_5833_()
                || !player.m_21205_().m_41619_() || !player.m_21206_().m_41619_() || !player.m_6144_()) return false;
        long now = player.m_9236_().m_46467_();
        long last = player.getPersistentData().m_128454_("TcNvgToggle");
        // Ignore repeated toggles within 5 ticks
        if (player.getPersistentData().m_128441_("TcNvgToggle") && now >= last && now - last < 5) return false;
        // Stored before the charge check, so repeated tries on an empty cell are throttled too.
        player.getPersistentData().m_128356_("TcNvgToggle", now);
        if (charge(goggles) == 0) {
            player.m_5661_(Component.m_237115_("message.gartenex.nvg_empty"), true);
            return false;
        }
        // Charge is above zero here, so this just flips the stored flag.
        boolean on = !enabled(goggles);
        goggles.m_41784_().m_128379_("NvgEnabled", on);
        player.m_5661_(Component.m_237115_(on ? "message.gartenex.nvg_on" : "message.gartenex.nvg_off"), true);
        return true;
    }

    // Drains the cell once every 20 ticks while enabled
    public static void drainTick(ItemStack goggles) {
        if (!enabled(goggles)) return;
        // Clamping to 0..19 first makes a missing or stray value restart the cycle; 19 becomes 20,
        // which drains and resets to 0.
        int ticks = Mth.m_14045_(goggles.m_41784_().m_128451_("NvgDrainTicks"), 0, 19) + 1;
        if (ticks == 20) {
            ItemStack cell = cell(goggles);
            BatteryItem.consume(cell, Settings.integer("energy nvgusage"));
            writeCell(goggles, cell);
            ticks = 0;
            // Clearing the flag at zero keeps the stored state in line with enabled().
            if (charge(goggles) == 0) goggles.m_41784_().m_128379_("NvgEnabled", false);
        }
        goggles.m_41784_().m_128405_("NvgDrainTicks", ticks);
    }

    @Override public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) { return "gartenex:textures/models/armor/night_vision.png"; }
    @Override public boolean m_142522_(ItemStack stack) { return true; }
    @Override public int m_142158_(ItemStack stack) { return Math.round(13.0F * charge(stack) / Settings.integer("energy minibattery")); }
    /**
     * Colour switches at a quarter of the configured mini battery capacity; the width above is
     * scaled against the same setting.
     */
    @Override public int m_142159_(ItemStack stack) { return charge(stack) > Settings.integer("energy minibattery") / 4 ? 0x75D89B : 0xE5904D; }
    @Override public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237110_("tooltip.gartenex.battery", charge(stack), Settings.integer("energy minibattery")));
        lines.add(Component.m_237115_("tooltip.gartenex.nvg"));
        lines.add(Component.m_237115_("tooltip.gartenex.nvg_install"));
        lines.add(Component.m_237115_("tooltip.gartenex.nvg_toggle"));
        lines.add(Component.m_237115_("tooltip.gartenex.nvg_remove"));
    }
}
