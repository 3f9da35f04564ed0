// Stand-in for Forge's GrindstoneEvent: only what the mod reads; not the real Forge.
package net.minecraftforge.event;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class GrindstoneEvent extends Event {
    private final ItemStack top;
    private final ItemStack bottom;

    public GrindstoneEvent(ItemStack top, ItemStack bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    public ItemStack getTopItem() { return top; }

    public ItemStack getBottomItem() { return bottom; }

    public static class OnTakeItem extends GrindstoneEvent {
        private ItemStack newBottom;

        /** newBottom is what the bottom slot holds after the result is taken. */
        public OnTakeItem(ItemStack top, ItemStack bottom, ItemStack newBottom) {
            super(top, bottom);
            this.newBottom = newBottom;
        }

        public ItemStack getNewBottomItem() { return newBottom; }

        public void setNewBottomItem(ItemStack stack) { newBottom = stack; }
    }
}
