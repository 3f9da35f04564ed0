/*
 * Declares the deferred registers for items, blocks, block entity types, menus, recipe serializers
 * and recipe types under one namespace, along with the registry objects for the workbench, the
 * sensor tripwire, the batteries, the goggles, the fuel canisters, the workbench menu and the
 * electronics recipe. Several suppliers call get() on other entries, so they can only run once
 * Forge fires registration for their register. register(bus) is the one place these registers are
 * attached. It also subscribes the two static event classes to the game bus and, on the client
 * only, passes the same mod bus to ElectronicClient.
 */
package dev.gartenex.electronics;

import dev.gartenex.client.ElectronicClient;
import dev.gartenex.recon.BatteryItem;

import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds every electronics registration under the "gartenex" namespace. Each entry is a
 * supplier, so nothing is built until register() attaches the deferred registers to the mod bus.
 */
public final class ElectronicContent {
    public static final DeferredRegister<Item> ITEMS =
        DeferredRegister.create(ForgeRegistries.ITEMS, "gartenex");
    public static final DeferredRegister<Block> BLOCKS =
        DeferredRegister.create(ForgeRegistries.BLOCKS, "gartenex");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
        DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "gartenex");
    public static final DeferredRegister<MenuType<?>> MENUS =
        DeferredRegister.create(ForgeRegistries.MENU_TYPES, "gartenex");
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
        DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "gartenex");
    public static final DeferredRegister<RecipeType<?>> RECIPES =
        DeferredRegister.create(ForgeRegistries.RECIPE_TYPES, "gartenex");

    public static final RegistryObject<Block> WORKBENCH = BLOCKS.register("electronic_workbench",
        () -> new ElectronicWorkbenchBlock(BlockBehaviour.Properties.m_284310_()
            .m_60978_(3.5F).m_60918_(SoundType.f_56743_).m_60955_()));
    public static final RegistryObject<Block> TRIPWIRE = BLOCKS.register("sensor_tripwire",
        () -> new SensorTrapBlock(BlockBehaviour.Properties.m_284310_()
            .m_60978_(.6F).m_60918_(SoundType.f_56743_).m_60955_()));
    /**
     * The block entity type is built against TRIPWIRE.get(), so this supplier depends on the block
     * register having filled TRIPWIRE first. Forge registers blocks before block entity types,
     * which makes that order hold. The builder's null argument is passed through unchanged.
     */
    public static final RegistryObject<BlockEntityType<SensorTrapEntity>> TRAP_BE =
        BLOCK_ENTITIES.register("sensor_tripwire",
            () -> BlockEntityType.Builder.m_155273_(SensorTrapEntity::new, TRIPWIRE.get())
                .m_58966_(null));

    /**
     * The item uses the same path as its block, so both resolve to
     * "gartenex:electronic_workbench". The item is created only after WORKBENCH holds a block.
     */
    public static final RegistryObject<Item> WORKBENCH_ITEM = ITEMS.register("electronic_workbench",
        () -> new BlockItem(WORKBENCH.get(), new Item.Properties()));
    public static final RegistryObject<Item> MINI_BATTERY = ITEMS.register("mini_battery",
        () -> new BatteryItem(2500, true));
    /**
     * REINFORCED_BATTERY is the output that ElectronicRecipe checks for when it sums the charge of
     * its inputs. The int and boolean arguments go to BatteryItem unchanged.
     */
    public static final RegistryObject<Item> REINFORCED_BATTERY = ITEMS.register("reinforced_battery",
        () -> new BatteryItem(16000, false));
    public static final RegistryObject<Item> NIGHT_VISION = ITEMS.register("night_vision_goggles",
        NightVisionItem::new);
    public static final RegistryObject<Item> TRIPWIRE_ITEM = ITEMS.register("sensor_tripwire",
        () -> new SensorTrapItem(TRIPWIRE.get()));
    /**
     * CANISTER uses FuelCanisterItem's no-argument constructor, while LARGE_CANISTER passes 1200.
     * What the default is, and what the 1200 means, are decided inside FuelCanisterItem.
     */
    public static final RegistryObject<Item> CANISTER = ITEMS.register("fuel_canister",
        FuelCanisterItem::new);
    public static final RegistryObject<Item> LARGE_CANISTER = ITEMS.register("large_fuel_canister",
        () -> new FuelCanisterItem(1200));

    /**
     * The client-side factory ignores the packet buffer and uses the two-argument ElectronicMenu
     * constructor. The server can therefore open the menu without writing any extra data, and the
     * client copy gets the fixed access that constructor supplies.
     */
    public static final RegistryObject<MenuType<ElectronicMenu>> MENU = MENUS.register(
        "electronic_workbench", () -> IForgeMenuType.create((id, inv, buf) -> new ElectronicMenu(id, inv)));
    /**
     * toString returns the full "gartenex:electronics" id. That text has to stay in step with the
     * namespace and path given to register.
     */
    public static final RegistryObject<RecipeType<ElectronicRecipe>> RECIPE_TYPE = RECIPES.register(
        "electronics", () -> new RecipeType<>() {
            @Override
            public String toString() { return "gartenex:electronics"; }
        });
    /**
     * The serializer shares the "electronics" path with the recipe type, but in a separate
     * registry. Recipe JSON whose type is "gartenex:electronics" is therefore read by
     * ElectronicRecipe.Serializer.
     */
    public static final RegistryObject<RecipeSerializer<ElectronicRecipe>> RECIPE_SERIALIZER = SERIALIZERS.register(
        "electronics", ElectronicRecipe.Serializer::new);

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
        BLOCKS.register(bus);
        BLOCK_ENTITIES.register(bus);
        MENUS.register(bus);
        SERIALIZERS.register(bus);
        RECIPES.register(bus);
        // Both classes are registered as classes, so only their static @SubscribeEvent methods are
        // subscribed. They go to the game bus, not to the mod bus passed in.
        MinecraftForge.EVENT_BUS.register(ElectronicEvents.class);
        MinecraftForge.EVENT_BUS.register(SensorSignals.class);
        // The nested supplier keeps ElectronicClient from being loaded on a dedicated server. The
        // inner lambda runs only on the client dist.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ElectronicClient.register(bus));
    }

    private ElectronicContent() {}
}
