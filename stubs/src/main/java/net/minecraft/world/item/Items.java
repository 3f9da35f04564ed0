// Stand-in for Minecraft 1.20.1's Items: only what the mod calls; not the real game.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.RegistryManager;

public class Items {
    public static final Item f_41852_ = new Item(new Item.Properties());
    public static final Item f_42413_ = new Item(new Item.Properties());
    public static final Item f_42414_ = new Item(new Item.Properties());
    public static final Item f_42416_ = new Item(new Item.Properties());
    public static final Item f_42573_ = register("filled_map", new MapItem(new Item.Properties()));

    /** Vanilla's own registration, under the minecraft namespace, so data can name the item. */
    private static Item register(String name, Item item) {
        RegistryManager.<Item>get(new ResourceLocation("minecraft", "item")).register(new ResourceLocation("minecraft", name), item);
        return item;
    }

}
