/*
 * Creates deferred registers for items, recipe serializers, menu types and entity types under the
 * gartenex namespace and declares the update's entries in them. register must be given the event
 * bus before any RegistryObject here is read, and it also sets up Update181Network. creative adds
 * each entry of the ITEMS register to a creative tab output.
 */
package dev.gartenex.update;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the bandolier, shotgun, shells, recipe serializer, menu and pellet entity under
 * "gartenex".
 */
public final class Update181Content {
    private Update181Content() {}

    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "gartenex");
    private static final DeferredRegister<RecipeSerializer<?>> RECIPES = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "gartenex");
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "gartenex");
    private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "gartenex");

    public static final RegistryObject<Item> BANDOLIER = ITEMS.register("bandolier", BandolierItem::new);
    public static final RegistryObject<ShotgunItem> SHOTGUN = ITEMS.register("shotgun", ShotgunItem::new);
    /**
     * Shells are plain items. ShotgunItem counts and consumes them in the bandolier through this
     * entry.
     */
    public static final RegistryObject<Item> SHELL = ITEMS.register("shotgun_shell", () -> new Item(new Item.Properties()));
    /**
     * The simple serializer gets only BandolierRecipe's constructor, so this recipe carries no
     * extra JSON fields.
     */
    public static final RegistryObject<RecipeSerializer<BandolierRecipe>> BANDOLIER_RECIPE = RECIPES.register("bandolier_attachment", () -> new SimpleCraftingRecipeSerializer<>(BandolierRecipe::new));
    /**
     * On the client, the menu is built from an int read off the opening buffer, which is passed to
     * BandolierMenu.
     */
    public static final RegistryObject<MenuType<BandolierMenu>> BANDOLIER_MENU = MENUS.register("bandolier", () -> IForgeMenuType.create((id, inventory, buffer) -> new BandolierMenu(id, inventory, buffer.m_130242_())));
    /**
     * The pellet type is built with ShotgunPellet's type-only constructor and a 0.07 by 0.07 size.
     */
    public static final RegistryObject<EntityType<ShotgunPellet>> PELLET = ENTITIES.register("shotgun_pellet", () -> EntityType.Builder.m_20704_(ShotgunPellet::new, MobCategory.MISC).m_20699_(0.07F, 0.07F).m_20702_(64).m_20717_(1).m_20712_("gartenex:shotgun_pellet"));

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
        RECIPES.register(bus);
        MENUS.register(bus);
        ENTITIES.register(bus);
        // The network channel is set up together with the content, so the Shot packet sent by
        // ShotgunItem.fire is registered along with it.
        Update181Network.register();
    }

    public static void creative(CreativeModeTab.Output output) {
        // Every item in this class's ITEMS register is added, including the bandolier, shotgun and
        // shell.
        ITEMS.getEntries().forEach(item -> output.m_246326_(item.get()));
    }
}
