// Stand-in for Minecraft 1.20.1's ItemProperties: only what the mod calls; not the real game.
package net.minecraft.client.renderer.item;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Keeps the registered property functions per item so they can be read back. */
public final class ItemProperties {
    private static final Map<ResourceLocation, ItemPropertyFunction> GENERIC = new ConcurrentHashMap<>();
    private static final Map<Item, Map<ResourceLocation, ItemPropertyFunction>> PROPERTIES = new ConcurrentHashMap<>();

    private ItemProperties() {
    }

    public static void register(Item item, ResourceLocation name, ClampedItemPropertyFunction function) {
        PROPERTIES.computeIfAbsent(item, i -> new ConcurrentHashMap<>()).put(name, function);
    }

    public static ItemPropertyFunction getProperty(Item item, ResourceLocation name) {
        ItemPropertyFunction generic = GENERIC.get(name);
        if (generic != null) {
            return generic;
        }
        Map<ResourceLocation, ItemPropertyFunction> forItem = PROPERTIES.get(item);
        return forItem == null ? null : forItem.get(name);
    }

    /** Reads a property value for a stack, 0 when the item has no such property. */
    public static float value(ItemStack stack, ResourceLocation name, ClientLevel level, LivingEntity entity, int seed) {
        ItemPropertyFunction function = getProperty(stack.m_41720_(), name);
        return function == null ? 0.0F : function.call(stack, level, entity, seed);
    }
}
