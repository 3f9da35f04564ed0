/*
 * Declares the mod's blocks, block items and two recipe serializers through deferred registers
 * under the gartenex namespace. A static loop adds five camo blocks, each with its own item.
 * register hands the registers to the mod event bus so the entries are created at registry time.
 * creative then fills a tab with the camo items first, then glass, then knuckles.
 */
package dev.gartenex.update;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class UpdateContent {
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "gartenex");
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "gartenex");
    private static final DeferredRegister<net.minecraft.world.item.crafting.RecipeSerializer<?>> RECIPES = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "gartenex");
    /**
     * Keyed by pattern name and filled by the static loop. LinkedHashMap keeps the order woodland,
     * desert, urban, blue, red, which creative uses as tab order.
     */
    public static final Map<String, RegistryObject<Block>> CAMO_BLOCKS = new LinkedHashMap<>();
    public static final Map<String, RegistryObject<Item>> CAMO_ITEMS = new LinkedHashMap<>();
    /**
     * The four predicate lambdas return false for every state and position.
     */
    public static final RegistryObject<Block> GLASS = BLOCKS.register("bulletproof_glass", () -> new BulletproofGlassBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283808_).m_60913_(6.0F, 3_600_000.0F).m_60999_().m_60918_(SoundType.f_56744_).m_60955_().m_60922_((s, l, p, e) -> false).m_60924_((s, l, p) -> false).m_60960_((s, l, p) -> false).m_60971_((s, l, p) -> false)));
    /**
     * The supplier calls GLASS.get() only when the item is built, and Forge creates blocks before
     * items, so the block already exists.
     */
    public static final RegistryObject<Item> GLASS_ITEM = ITEMS.register("bulletproof_glass", () -> new BlockItem(GLASS.get(), new Item.Properties()));
    public static final RegistryObject<Item> KNUCKLES = ITEMS.register("brass_knuckles", BrassKnucklesItem::new);
    /**
     * RECOLOR and POISON share one serializer class and differ only in the flag: false here, true
     * for poison coating.
     */
    public static final RegistryObject<net.minecraft.world.item.crafting.RecipeSerializer<CopyingCraftingRecipe>> RECOLOR = RECIPES.register("armor_recolor", () -> new CopyingCraftingRecipe.Serializer(false));
    public static final RegistryObject<net.minecraft.world.item.crafting.RecipeSerializer<CopyingCraftingRecipe>> POISON = RECIPES.register("poison_coating", () -> new CopyingCraftingRecipe.Serializer(true));
    static { for (String pattern : java.util.List.of("woodland", "desert", "urban", "blue", "red")) { RegistryObject<Block> block = BLOCKS.register(pattern + "_camo_block", () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283784_).m_60913_(2.5F, 6.0F).m_60918_(SoundType.f_56742_).m_60999_())); CAMO_BLOCKS.put(pattern, block); CAMO_ITEMS.put(pattern, ITEMS.register(pattern + "_camo_block", () -> new BlockItem(block.get(), new Item.Properties()))); } }
    /**
     * Without this call none of the deferred entries is created, and every get() on them fails.
     */
    public static void register(IEventBus bus) { BLOCKS.register(bus); ITEMS.register(bus); RECIPES.register(bus); }
    /**
     * Call this only after registration, because each get() needs the registered object. For
     * example, five camo items plus two more give seven tab entries.
     */
    public static void creative(CreativeModeTab.Output output) { CAMO_ITEMS.values().forEach(i -> output.m_246326_(i.get())); output.m_246326_(GLASS_ITEM.get()); output.m_246326_(KNUCKLES.get()); }
    private UpdateContent() {}
}
