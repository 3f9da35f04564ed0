/*
 * Declares the expansion's particle, blocks, items, menus, recipe type and serializer, and entity
 * types, then connects them in register. Each RegistryObject field comes from a DeferredRegister
 * declared above it. Java runs static initializers from top to bottom, so moving an entry above
 * its register would throw at class load. register hands all seven registers to the mod bus, sets
 * up networking and adds attributes for the training target. It also puts ExpansionEvents on the
 * game bus and runs the client hook only on the client.
 */
package dev.gartenex.expansion;

import dev.gartenex.client.ExpansionClient;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registration holder with every id under "gartenex". Fields are deferred suppliers, so get()
 * is valid only once register(bus) has run and the registries have filled.
 */
public final class ExpansionContent {
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "gartenex");
    /**
     * Registered under the id flame_jet, which differs from the field name.
     */
    public static final RegistryObject<SimpleParticleType> FLAME = PARTICLES.register("flame_jet", () -> new SimpleParticleType(true));
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "gartenex");
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "gartenex");
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "gartenex");
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "gartenex");
    public static final DeferredRegister<RecipeType<?>> TYPES = DeferredRegister.create(ForgeRegistries.RECIPE_TYPES, "gartenex");
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "gartenex");

    /**
     * Both blocks are WorkshopBlock, told apart by the boolean: false for the upgrade bench and
     * true for the patch stand. They also differ in the 3F and 2F passed to m_60978_ and in sound
     * type.
     */
    public static final RegistryObject<Block> UPGRADE_BENCH = BLOCKS.register("upgrade_workbench", () -> new WorkshopBlock(false, BlockBehaviour.Properties.m_284310_().m_60978_(3F).m_60918_(SoundType.f_56743_).m_60955_()));
    public static final RegistryObject<Block> PATCH_STAND = BLOCKS.register("patch_stand", () -> new WorkshopBlock(true, BlockBehaviour.Properties.m_284310_().m_60978_(2F).m_60918_(SoundType.f_56736_).m_60955_()));
    /**
     * Items reuse the block ids, which works because items and blocks are separate registries.
     * UPGRADE_BENCH.get() sits inside the supplier, so it runs only when the item registry fills,
     * after blocks.
     */
    public static final RegistryObject<Item> UPGRADE_ITEM = ITEMS.register("upgrade_workbench", () -> new BlockItem(UPGRADE_BENCH.get(), new Item.Properties()));
    public static final RegistryObject<Item> PATCH_STAND_ITEM = ITEMS.register("patch_stand", () -> new BlockItem(PATCH_STAND.get(), new Item.Properties()));
    /**
     * The extra buffer b is ignored, so opening either menu needs only the window id and the
     * player inventory.
     */
    public static final RegistryObject<MenuType<UpgradeMenu>> UPGRADE_MENU = MENUS.register("upgrade_workbench", () -> IForgeMenuType.create((id, inv, b) -> new UpgradeMenu(id, inv)));
    public static final RegistryObject<MenuType<PatchMenu>> PATCH_MENU = MENUS.register("patch_stand", () -> IForgeMenuType.create((id, inv, b) -> new PatchMenu(id, inv)));
    /**
     * The type and the serializer share the armor_upgrade id in their own registries, and the type
     * is an empty anonymous RecipeType.
     */
    public static final RegistryObject<RecipeType<UpgradeRecipe>> UPGRADE_TYPE = TYPES.register("armor_upgrade", () -> new RecipeType<>() {});
    public static final RegistryObject<RecipeSerializer<UpgradeRecipe>> UPGRADE_SERIALIZER = SERIALIZERS.register("armor_upgrade", UpgradeRecipe.Serializer::new);

    /**
     * The order here sets the order of PATCHES. Each name builds the item id, so moon becomes
     * patch_moon, and is also handed to PatchItem.
     */
    public static final String[] PATCH_NAMES = {"american_flag", "awesome_face", "cool_star", "moon", "old_times", "crepeer"};
    /**
     * One registration per name happens eagerly while the class initializes, and the list from
     * toList cannot be modified.
     */
    public static final List<RegistryObject<PatchItem>> PATCHES = Arrays.stream(PATCH_NAMES).map(n -> ITEMS.register("patch_" + n, () -> new PatchItem(n))).toList();
    /**
     * Boolean arguments pick variants: false for GuideItem, false for the antidote and true for
     * the regeneration syringe, and true for the spear and false for the throwing knife.
     */
    public static final RegistryObject<Item> GUIDE = ITEMS.register("field_guide", () -> new GuideItem(false));
    public static final RegistryObject<Item> POISON = ITEMS.register("poison_vial", PoisonVialItem::new);
    public static final RegistryObject<Item> ANTIDOTE = ITEMS.register("antidote", () -> new MedicalItem(false));
    public static final RegistryObject<Item> REGEN = ITEMS.register("regeneration_syringe", () -> new MedicalItem(true));
    public static final RegistryObject<Item> SPEAR = ITEMS.register("spear", () -> new ThrowingWeaponItem(true));
    public static final RegistryObject<Item> THROWING_KNIFE = ITEMS.register("throwing_knife", () -> new ThrowingWeaponItem(false));
    public static final RegistryObject<Item> PARACHUTE = ITEMS.register("parachute", ParachuteItem::new);
    /**
     * The number is DeployableItem's kind: -1 gives the folding target, and 0, 1 and 2 are passed
     * to the turret's initialize.
     */
    public static final RegistryObject<Item> TARGET_ITEM = ITEMS.register("folding_target", () -> new DeployableItem(-1));
    public static final RegistryObject<Item> LIGHT_TURRET = ITEMS.register("light_turret", () -> new DeployableItem(0));
    public static final RegistryObject<Item> HEAVY_TURRET = ITEMS.register("heavy_turret", () -> new DeployableItem(1));
    public static final RegistryObject<Item> TWIN_TURRET = ITEMS.register("twin_turret", () -> new DeployableItem(2));
    /**
     * The three rounds are plain items with default properties, and no behaviour is attached to
     * them here.
     */
    public static final RegistryObject<Item> LIGHT_AMMO = ITEMS.register("turret_round", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> HEAVY_AMMO = ITEMS.register("heavy_turret_round", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> TWIN_AMMO = ITEMS.register("twin_turret_round", () -> new Item(new Item.Properties()));

    /**
     * Each entity type takes its factory, the MISC category, two size floats and two further
     * integers, and is built with its full gartenex id string.
     */
    public static final RegistryObject<EntityType<ThrownWeapon>> THROWN = ENTITIES.register("thrown_weapon", () -> EntityType.Builder.<ThrownWeapon>m_20704_(ThrownWeapon::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(10).m_20717_(1).m_20712_("gartenex:thrown_weapon"));
    public static final RegistryObject<EntityType<TurretEntity>> TURRET = ENTITIES.register("manual_turret", () -> EntityType.Builder.<TurretEntity>m_20704_(TurretEntity::new, MobCategory.MISC).m_20699_(1.1F, 1.35F).m_20702_(12).m_20717_(1).m_20712_("gartenex:manual_turret"));
    public static final RegistryObject<EntityType<PlacedShield>> SHIELD = ENTITIES.register("deployed_riot_shield", () -> EntityType.Builder.<PlacedShield>m_20704_(PlacedShield::new, MobCategory.MISC).m_20699_(1.1F, 1.85F).m_20702_(10).m_20717_(2).m_20712_("gartenex:deployed_riot_shield"));
    public static final RegistryObject<EntityType<TrainingTarget>> TARGET = ENTITIES.register("folding_target", () -> EntityType.Builder.<TrainingTarget>m_20704_(TrainingTarget::new, MobCategory.MISC).m_20699_(0.7F, 1.8F).m_20702_(10).m_20717_(2).m_20712_("gartenex:folding_target"));

    /**
     * Must run once, with the mod bus, before the registries fill; otherwise every get() above
     * fails.
     */
    public static void register(IEventBus bus) {
        PARTICLES.register(bus); ITEMS.register(bus); BLOCKS.register(bus); MENUS.register(bus); ENTITIES.register(bus); TYPES.register(bus); SERIALIZERS.register(bus); ExpansionNetwork.register();
        // Only TARGET gets attributes, and TARGET.get() is valid here because this event fires
        // after entity types are registered.
        bus.addListener((EntityAttributeCreationEvent e) -> e.put(TARGET.get(), TrainingTarget.attributes().m_22265_()));
        // The nested supplier keeps ExpansionClient from being loaded on a dedicated server.
        MinecraftForge.EVENT_BUS.register(ExpansionEvents.class); DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ExpansionClient.register(bus));
    }

    /**
     * Static holder only, never instantiated.
     */
    private ExpansionContent() {}
}
