/*
 * Declares the gartenex blocks, block entity types, items, menu type and recipe serializer as
 * deferred registry entries, and wires them, the packet channel and the server event handlers into
 * the game at start-up. Each entry is built by a supplier, so the blocks used by block entity
 * types and block items are resolved through get() only when their registry fills. register(bus)
 * ties these together by attaching the deferred registers to the mod bus, setting up networking
 * and subscribing the server handler classes.
 */
package dev.gartenex.operations;

import dev.gartenex.client.OperationClient;
import dev.gartenex.tactical.GrenadeItem;
import dev.gartenex.tactical.GrenadeKind;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class OperationContent {
    /**
     * Each deferred register collects entries under the gartenex namespace, and nothing is created
     * until the register is attached to the mod bus in register.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "gartenex");
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "gartenex");
    public static final DeferredRegister<BlockEntityType<?>> TILES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "gartenex");
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "gartenex");
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "gartenex");
    /**
     * The three blocks share one property chain. They differ only in the float passed to m_60978_
     * and the SoundType.
     */
    public static final RegistryObject<Block> CRATE = BLOCKS.register("supply_crate", () -> new SupplyCrateBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.5F).m_60918_(SoundType.f_56736_).m_60955_()));
    public static final RegistryObject<Block> BOARD = BLOCKS.register("tactical_map_board", () -> new MapBoardBlock(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F).m_60918_(SoundType.f_56736_).m_60955_()));
    public static final RegistryObject<Block> TRAP = BLOCKS.register("bear_trap", () -> new BearTrapBlock(BlockBehaviour.Properties.m_284310_().m_60978_(0.7F).m_60918_(SoundType.f_56743_).m_60955_()));
    /**
     * Each supplier calls the block's get(), so it can only run once the block registry holds that
     * block; calling get() at class load instead would throw.
     */
    public static final RegistryObject<BlockEntityType<SupplyCrateEntity>> CRATE_TILE = TILES.register("supply_crate", () -> BlockEntityType.Builder.m_155273_(SupplyCrateEntity::new, CRATE.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<MapBoardEntity>> BOARD_TILE = TILES.register("tactical_map_board", () -> BlockEntityType.Builder.m_155273_(MapBoardEntity::new, BOARD.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<BearTrapEntity>> TRAP_TILE = TILES.register("bear_trap", () -> BlockEntityType.Builder.m_155273_(BearTrapEntity::new, TRAP.get()).m_58966_(null));
    public static final RegistryObject<Item> CRATE_ITEM = ITEMS.register("supply_crate", () -> new SupplyCrateItem(CRATE.get()));
    public static final RegistryObject<Item> BOARD_ITEM = ITEMS.register("tactical_map_board", () -> new BlockItem(BOARD.get(), new Item.Properties()));
    public static final RegistryObject<Item> TRAP_ITEM = ITEMS.register("bear_trap", () -> new BlockItem(TRAP.get(), new Item.Properties().m_41487_(8)));
    public static final RegistryObject<Item> MAP = ITEMS.register("tactical_map", TacticalMapItem::new);
    public static final RegistryObject<Item> FRAG = ITEMS.register("frag_grenade", () -> new GrenadeItem(GrenadeKind.FRAG));
    public static final RegistryObject<Item> GAS = ITEMS.register("gas_bottle", () -> new GrenadeItem(GrenadeKind.GAS));
    public static final RegistryObject<Item> MASK = ITEMS.register("gas_mask", GasMaskItem::new);
    public static final RegistryObject<Item> ADRENALINE = ITEMS.register("adrenaline_syringe", AdrenalineItem::new);
    public static final RegistryObject<Item> FLAMETHROWER = ITEMS.register("flamethrower", FlamethrowerItem::new);
    public static final RegistryObject<Item> EXTINGUISHER = ITEMS.register("fire_extinguisher", ExtinguisherItem::new);
    /**
     * On the client the factory ignores the extra data buffer and builds the menu around an empty
     * 27-slot SimpleContainer.
     */
    public static final RegistryObject<MenuType<SupplyCrateMenu>> CRATE_MENU = MENUS.register("supply_crate", () -> IForgeMenuType.create((id, inv, buf) -> new SupplyCrateMenu(id, inv, new SimpleContainer(27))));
    public static final RegistryObject<RecipeSerializer<TacticalMapRecipe>> MAP_RECIPE = SERIALIZERS.register("map_conversion", TacticalMapRecipe.Serializer::new);
    /**
     * Subscribing the MapServer and TrapHold classes lets their static handlers receive Forge bus
     * events. The nested lambda runs OperationClient.register only on the physical client and
     * keeps that class from loading on a dedicated server.
     */
    public static void register(IEventBus bus){ITEMS.register(bus);BLOCKS.register(bus);TILES.register(bus);MENUS.register(bus);SERIALIZERS.register(bus);OperationNetwork.register();net.minecraftforge.common.MinecraftForge.EVENT_BUS.register(MapServer.class);net.minecraftforge.common.MinecraftForge.EVENT_BUS.register(TrapHold.class);DistExecutor.unsafeRunWhenOn(Dist.CLIENT,()->()->OperationClient.register(bus));}
    private OperationContent(){}
}
