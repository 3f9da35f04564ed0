/*
 * Creates the mod's deferred registers for items, blocks and entity types and declares each entry
 * as a lazy RegistryObject: the items, the two blocks with their block items, and the door_lock
 * entity type. register() hooks all three registers to the bus passed in, after which get() on any
 * entry resolves.
 */
package dev.gartenex.support;

import dev.gartenex.settings.LimitedBlockItem;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Every entry is registered under the "gartenex" namespace. register() must run on the mod bus
 * so the deferred entries exist before their get() calls.
 */
public final class SupportContent {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "gartenex");
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "gartenex");
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "gartenex");

    /**
     * Each supplier runs only when its registry event fires, so the constructors are not called at
     * class load.
     */
    public static final RegistryObject<Item> BINOCULARS = ITEMS.register("binoculars", BinocularsItem::new);
    public static final RegistryObject<Item> CROWBAR = ITEMS.register("crowbar", CrowbarItem::new);
    public static final RegistryObject<Item> GRAPPLE = ITEMS.register("grappling_hook", GrappleItem::new);
    public static final RegistryObject<Item> GOGGLES = ITEMS.register("protective_goggles", GogglesItem::new);
    /**
     * The plain lock item stacks to 16; the key, through KeyItem, stacks to one.
     */
    public static final RegistryObject<Item> LOCK = ITEMS.register("door_lock",
            () -> new Item(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> KEY = ITEMS.register("door_key", KeyItem::new);

    /**
     * Both blocks use the same builder chain: a map colour, a low hardness, a sound, no occlusion
     * and no collision. With no collision, entities walk into the cell, where MineBlock's
     * entity-inside check can see them.
     */
    public static final RegistryObject<Block> MINE = BLOCKS.register("petal_mine",
            () -> new MineBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283784_)
                    .m_60978_(0.5F)
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_()
                    .m_60910_()));
    public static final RegistryObject<Block> NET = BLOCKS.register("camo_net",
            () -> new CamoNetBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283784_)
                    .m_60978_(0.3F)
                    .m_60918_(SoundType.f_56745_)
                    .m_60955_()
                    .m_60910_()));

    /**
     * Shares the id "petal_mine" with the block, but in the item registry. Its supplier calls
     * MINE.get(), so it depends on blocks being registered before items, which Forge does.
     */
    public static final RegistryObject<Item> MINE_ITEM = ITEMS.register("petal_mine",
            () -> new LimitedBlockItem(MINE.get(), new Item.Properties(), "mines"));
    public static final RegistryObject<Item> NET_ITEM = ITEMS.register("camo_net",
            () -> new BlockItem(NET.get(), new Item.Properties()));

    /**
     * The string given to the builder repeats the registered id "gartenex:door_lock" and must
     * change with it.
     */
    public static final RegistryObject<EntityType<DoorLockEntity>> LOCK_ENTITY = ENTITIES.register("door_lock",
            () -> EntityType.Builder.<DoorLockEntity>m_20704_(DoorLockEntity::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.3F)
                    .m_20702_(8)
                    .m_20717_(10)
                    .m_20712_("gartenex:door_lock"));

    /**
     * Until the bus fires each register's event, get() on the matching entries throws instead of
     * returning a value.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
        BLOCKS.register(bus);
        ENTITIES.register(bus);
    }

    private SupportContent() {
    }
}
