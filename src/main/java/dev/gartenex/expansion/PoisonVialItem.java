/*
 * Vial item that coats a spear with poison charges, either used from one hand with the spear in
 * the other or right-clicked onto a spear in an inventory slot.
 */
package dev.gartenex.expansion;

import dev.gartenex.settings.Settings;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class PoisonVialItem extends Item {
    public PoisonVialItem() { super(new Properties().m_41487_(16)); }

    public static boolean coat(ItemStack vial, ItemStack weapon, Player player) {
        // Only spears take a coating. The charge count comes from the settings and replaces any
        // charges left, and one vial is used up outside creative mode.
        if (!(weapon.m_41720_() instanceof ThrowingWeaponItem weaponItem) || !weaponItem.spear || vial.m_41619_()) return false;
        weapon.m_41784_().m_128405_("PoisonCharges", Settings.integer(player.m_9236_(), "poison charges"));
        if (!player.m_150110_().f_35937_) vial.m_41774_(1);
        return true;
    }

    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack vial = player.m_21120_(hand),
                weapon = player.m_21120_(hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
        if (!level.f_46443_ && coat(vial, weapon, player)) return InteractionResultHolder.m_19090_(vial);
        return InteractionResultHolder.m_19098_(vial);
    }

    @Override public boolean m_142207_(ItemStack vial, Slot slot, ClickAction action, Player player) {
        // Only a secondary click coats; true consumes the click.
        return action == ClickAction.SECONDARY && coat(vial, slot.m_7993_(), player);
    }
}
