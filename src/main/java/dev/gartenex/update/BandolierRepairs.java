/*
 * Listens on the Forge event bus for anvil repairs and grindstone takes and gives back the
 * bandolier of an attached chestplate that gets used up.
 */
package dev.gartenex.update;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.GrindstoneEvent;
import net.minecraftforge.event.entity.player.AnvilRepairEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Gives back bandoliers attached to armor used up as material in anvils and grindstones. */
@Mod.EventBusSubscriber(modid = "gartenex")
public final class BandolierRepairs {
    private BandolierRepairs() {
    }

    private static CompoundTag contents(ItemStack stack) {
        // A missing KEY reads as an empty compound, so two chestplates without bandoliers compare
        // equal.
        return stack.m_41782_() ? stack.m_41783_().m_128469_(BandolierData.KEY) : new CompoundTag();
    }

    @SubscribeEvent
    public static void anvil(AnvilRepairEvent event) {
        // Runs on the server only, and only when an attached chestplate was the anvil material for
        // another chestplate.
        if (event.getEntity().m_9236_().f_46443_
                || !BandolierData.chestplate(event.getLeft())
                || !BandolierData.attached(event.getRight())
                || !BandolierData.chestplate(event.getOutput())) {
            return;
        }
        // Only hand the bandolier back when the result did not take over its contents.
        if (!contents(event.getLeft()).equals(contents(event.getOutput()))) {
            return;
        }
        ItemStack band = BandolierData.detach(event.getRight());
        // When the inventory is full the bandolier is dropped at the player instead.
        if (!event.getEntity().m_36356_(band)) {
            event.getEntity().m_36176_(band, false);
        }
    }

    @SubscribeEvent
    public static void grindstone(GrindstoneEvent.OnTakeItem event) {
        if (BandolierData.chestplate(event.getTopItem()) && BandolierData.attached(event.getBottomItem())
                && event.getNewBottomItem().m_41619_()) {
            event.setNewBottomItem(BandolierData.detach(event.getBottomItem()));
        }
    }
}
