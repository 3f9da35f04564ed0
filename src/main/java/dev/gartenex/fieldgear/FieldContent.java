/*
 * Declares deferred item and block registers under the gartenex namespace, together with the field
 * entries added to them. Each field item is bound to one FieldItem.Kind, and FieldActions refers
 * to AIR_CUSHION here for its cooldown. None of the entries exist until register has attached both
 * registers to the mod event bus and the registry events have run.
 */
package dev.gartenex.fieldgear;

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

/** Field items, the landing cushion block, and its inventory item. */
public final class FieldContent {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "gartenex");
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "gartenex");

    public static final RegistryObject<Item> RIOT_SHIELD = ITEMS.register("riot_shield", () ->
            new FieldItem(FieldItem.Kind.SHIELD, new Item.Properties().m_41503_(600)));
    public static final RegistryObject<Item> AIR_CUSHION = ITEMS.register("air_cushion", () ->
            new FieldItem(FieldItem.Kind.CUSHION, new Item.Properties().m_41487_(8)));
    public static final RegistryObject<Item> CHAINSAW = ITEMS.register("chainsaw", () ->
            new FieldItem(FieldItem.Kind.SAW, new Item.Properties().m_41503_(900)));
    public static final RegistryObject<Item> ECHOLOCATOR = ITEMS.register("echolocator", () ->
            new FieldItem(FieldItem.Kind.ECHO, new Item.Properties().m_41487_(1)));
    /**
     * Built lazily. The block item below calls LANDING_CUSHION.get() inside its own supplier,
     * which relies on Forge running block registration before item registration.
     */
    public static final RegistryObject<Block> LANDING_CUSHION = BLOCKS.register("landing_cushion", () ->
            new LandingCushionBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283750_)
                    .m_60978_(.8f).m_60918_(SoundType.f_56745_).m_60955_()));
    public static final RegistryObject<Item> LANDING_CUSHION_ITEM = ITEMS.register("landing_cushion",
            () -> new BlockItem(LANDING_CUSHION.get(), new Item.Properties()));

    /**
     * Both registers must be attached. Until the bus fires its registration events, calling get()
     * on any RegistryObject here fails.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus); BLOCKS.register(bus);
    }

    private FieldContent() {}
}
