/*
 * Declares the core items, including the camouflage armor sets, the steel melee weapons, the radar
 * and the medkit, in one deferred register. A static block builds the armor matrix, and ARMOR
 * indexes it by material name for lookups elsewhere.
 */
package dev.gartenex;

import dev.gartenex.item.CamoArmorItem;
import dev.gartenex.item.CamoMaterial;
import dev.gartenex.item.MedkitItem;
import dev.gartenex.item.RadarItem;
import dev.gartenex.tactical.AnimatedAxeItem;
import dev.gartenex.tactical.AnimatedSwordItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.ForgeTier;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Core items. Everything goes into ITEMS, which GarteNex attaches to the mod bus.
 */
public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, GarteNex.MOD_ID);
    public static final RegistryObject<Item> CAMO_FABRIC = ITEMS.register("camo_fabric", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> REINFORCED_PLATE = ITEMS.register("reinforced_plate", () -> new Item(new Item.Properties().m_41486_()));
    /**
     * Keyed by material name, such as "woodland" or "reinforced_woodland". Each value lists
     * helmet, chestplate, leggings and boots in that order, and the insertion order keeps the
     * plain materials before the reinforced ones.
     */
    public static final Map<String, List<RegistryObject<CamoArmorItem>>> ARMOR = new LinkedHashMap<>();

    static {
        // 2 variants times 5 patterns give 10 materials, and each has 4 pieces, for 40 armor
        // items. For example, reinforced and "red" yield material "reinforced_red" and items
        // "reinforced_red_" plus each type name.
        for (boolean reinforced : new boolean[]{false, true}) {
            for (String pattern : new String[]{"desert", "woodland", "urban", "blue", "red"}) {
                String name = (reinforced ? "reinforced_" : "") + pattern;
                CamoMaterial material = new CamoMaterial(name, reinforced);
                List<RegistryObject<CamoArmorItem>> pieces = new ArrayList<>();
                for (ArmorItem.Type type : new ArmorItem.Type[]{ArmorItem.Type.HELMET, ArmorItem.Type.CHESTPLATE, ArmorItem.Type.LEGGINGS, ArmorItem.Type.BOOTS}) {
                    pieces.add(ITEMS.register(name + "_" + type.m_266355_(), () -> new CamoArmorItem(material, type)));
                }
                // The list is copied into an unmodifiable one so callers cannot change the piece
                // order that other code relies on through index 0.
                ARMOR.put(name, List.copyOf(pieces));
            }
        }
    }

    /**
     * Shared tier for the knife, machete and tomahawk. Its constructor arguments give level 2, 900
     * uses, speed 6.0, damage bonus 2.0, enchantability 16, a block tag and a one-item repair
     * ingredient.
     */
    private static final Tier STEEL = new ForgeTier(2, 900, 6.0F, 2.0F, 16, BlockTags.f_144285_, () -> Ingredient.m_43929_(Items.f_42416_));
    public static final RegistryObject<Item> COMBAT_KNIFE = ITEMS.register("combat_knife", () -> new AnimatedSwordItem(STEEL, 3, -1.4F, true));
    public static final RegistryObject<Item> MACHETE = ITEMS.register("machete", () -> new AnimatedSwordItem(STEEL, 6, -2.4F, false));
    public static final RegistryObject<Item> TOMAHAWK = ITEMS.register("tomahawk", () -> new AnimatedAxeItem(STEEL));
    public static final RegistryObject<Item> RADAR = ITEMS.register("radar", RadarItem::new);
    public static final RegistryObject<Item> MEDKIT = ITEMS.register("medkit", MedkitItem::new);

    private ModItems() {
    }
}
