/*
 * Registers this package's blocks, block entity type and items under the gartenex namespace
 * through three deferred registers, and lists the placeable items for a creative tab. register
 * must receive the event bus before registration runs. The suppliers call FIRE.get() and
 * WIRE.get(), which resolve only after blocks are registered; Forge registers blocks before items
 * and block entity types.
 */
package dev.gartenex.settings;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class SettingsContent {

    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "gartenex");

    private static final DeferredRegister<BlockEntityType<?>> TILES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "gartenex");

    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "gartenex");

    /**
     * The state -> 15 lambda gives every state of the controlled fire block the same value, 15.
     */
    public static final RegistryObject<Block> FIRE = BLOCKS.register("controlled_fire", () -> new ControlledFireBlock(BlockBehaviour.Properties.m_284310_()
            .m_60910_().m_60955_().m_60966_().m_60953_(state -> 15).m_222994_()));

    /**
     * The type is bound only to the controlled fire block, so FireEntity is tied to that block
     * alone.
     */
    public static final RegistryObject<BlockEntityType<ControlledFireBlock.FireEntity>> FIRE_TILE = TILES.register("controlled_fire", () ->

            BlockEntityType.Builder.m_155273_(ControlledFireBlock.FireEntity::new, FIRE.get()).m_58966_(null));

    public static final RegistryObject<Block> WIRE = BLOCKS.register("barbed_wire", () -> new BarbedWireBlock(BlockBehaviour.Properties.m_284310_()

            .m_60978_(1.5F).m_60918_(SoundType.f_56728_).m_60910_().m_60955_()));

    /**
     * Barbed wire uses a plain BlockItem rather than LimitedBlockItem, so no placement limit
     * applies to it.
     */
    public static final RegistryObject<Item> WIRE_ITEM = ITEMS.register("barbed_wire", () ->

            new BlockItem(WIRE.get(), new Item.Properties()));

    public static final RegistryObject<Item> CUTTERS = ITEMS.register("wire_cutters", WireCuttersItem::new);

    public static void register(IEventBus bus) { BLOCKS.register(bus); TILES.register(bus); ITEMS.register(bus); }

    /**
     * Only the wire item and the cutters are added; the controlled fire block has no item here.
     */
    public static void creative(CreativeModeTab.Output output) {

        output.m_246326_(WIRE_ITEM.get());

        output.m_246326_(CUTTERS.get());

    }

    private SettingsContent() {}

}
