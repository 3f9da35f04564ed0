/*
 * Stores a bandolier's nine-slot ammo inventory as a compound under KEY in an item's tag, either
 * on a bandolier item or on a camo chestplate it has been attached to. inventory builds a Forge
 * item handler over that tag and writes every change straight back, so the other helpers read and
 * edit contents only through it. attach and detach move the compound between a chestplate and a
 * new bandolier, while count and consume scan the player's inventory, both loose ammo stacks and
 * the inside of any carried bandolier.
 */
package dev.gartenex.update;

import dev.gartenex.item.CamoArmorItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

/** Shared bandolier rules: armor attachment and item-handler access. */
public final class BandolierData {
    public static final int SLOTS = 9;
    public static final String KEY = "TacticalBandolier";

    /**
     * Items in the gartenex:bandolier_ammo tag are the only ones a bandolier slot accepts, through
     * allowed.
     */
    public static final TagKey<Item> AMMO = TagKey.m_203882_(Registries.f_256913_,
            new ResourceLocation("gartenex", "bandolier_ammo"));

    public static boolean chestplate(ItemStack stack) {
        return stack.m_41720_() instanceof CamoArmorItem armor && armor.m_40402_() == EquipmentSlot.CHEST;
    }

    public static boolean attached(ItemStack stack) {
        // A chestplate counts as attached only when its tag holds KEY as a compound; an untagged
        // chestplate is plain armor.
        return chestplate(stack) && stack.m_41782_() && stack.m_41783_().m_128425_(KEY, 10);
    }

    public static boolean has(ItemStack stack) {
        return stack.m_41720_() instanceof BandolierItem || attached(stack);
    }

    public static boolean allowed(ItemStack stack) {
        return !stack.m_41619_() && stack.m_204117_(AMMO);
    }

    public static ItemStackHandler inventory(ItemStack stack) {
        return inventory(stack, () -> {
        });
    }

    /**
     * Each call builds a new handler seeded from the current tag, and onContentsChanged
     * reserializes all nine slots into the stack before running changed, so edits persist with no
     * separate save.
     */
    public static ItemStackHandler inventory(ItemStack stack, Runnable changed) {
        ItemStackHandler handler = new ItemStackHandler(SLOTS) {
            @Override
            public boolean isItemValid(int slot, ItemStack item) {
                return allowed(item);
            }

            @Override
            protected void onContentsChanged(int slot) {
                stack.m_41784_().m_128365_(KEY, serializeNBT());
                changed.run();
            }
        };
        if (stack.m_41782_() && stack.m_41783_().m_128425_(KEY, 10)) {
            var data = stack.m_41783_().m_128469_(KEY).m_6426_();
            // Forcing Size keeps the handler at nine slots whatever size the stored data carries.
            data.m_128405_("Size", SLOTS);
            handler.deserializeNBT(data);
        }
        return handler;
    }

    public static ItemStack attach(ItemStack armor, ItemStack bandolier) {
        ItemStack result = armor.m_255036_(1);
        // Reading through inventory lets a bandolier with no tag yet attach as nine empty slots;
        // the result is a single armor item.
        result.m_41784_().m_128365_(KEY, inventory(bandolier).serializeNBT());
        return result;
    }

    public static ItemStack detach(ItemStack armor) {
        ItemStack bandolier = new ItemStack(Update181Content.BANDOLIER.get());
        if (attached(armor)) {
            bandolier.m_41784_().m_128365_(KEY, armor.m_41783_().m_128469_(KEY).m_6426_());
        }
        return bandolier;
    }

    public static int occupied(ItemStack stack) {
        var inv = inventory(stack);
        int n = 0;
        for (int i = 0; i < SLOTS; i++) {
            if (!inv.getStackInSlot(i).m_41619_()) {
                n++;
            }
        }
        return n;
    }

    public static int count(Player player, Item ammo) {
        int count = 0;
        // The player inventory's size also covers armor and off-hand slots, so a worn chestplate's
        // bandolier is counted too.
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (stack.m_150930_(ammo)) {
                count += stack.m_41613_();
            } else if (has(stack)) {
                var inv = inventory(stack);
                for (int s = 0; s < SLOTS; s++) {
                    if (inv.getStackInSlot(s).m_150930_(ammo)) {
                        count += inv.getStackInSlot(s).m_41613_();
                    }
                }
            }
        }
        return count;
    }

    public static int consume(Player player, Item ammo, int requested) {
        int left = requested;
        // Loose stacks shrink in place and bandolier slots drain through extractItem, whose change
        // callback rewrites the host's tag. Asking for 10 with 4 loose rounds and 20 in a
        // bandolier takes 4, then 6, and returns 10; with less available it returns what it found.
        for (int slot = 0; slot < player.m_150109_().m_6643_() && left > 0; slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (stack.m_150930_(ammo)) {
                int n = Math.min(left, stack.m_41613_());
                stack.m_41774_(n);
                left -= n;
            } else if (has(stack)) {
                var inv = inventory(stack);
                for (int s = 0; s < SLOTS && left > 0; s++) {
                    if (inv.getStackInSlot(s).m_150930_(ammo)) {
                        left -= inv.extractItem(s, left, false).m_41613_();
                    }
                }
            }
        }
        player.m_150109_().m_6596_();
        return requested - left;
    }

    private BandolierData() {
    }
}
