/*
 * Declares the deferred registry entries for the recon content: two blocks built from PowerBlock
 * that differ only by a boolean flag, a block entity type for each that passes the same flag to
 * PowerBlockEntity, two entity types, and seven items, two of which place those blocks. register
 * attaches all four registers to the mod bus it is given and adds a listener that supplies the
 * drone entity type's attribute map.
 */
package dev.gartenex.recon;

import dev.gartenex.settings.LimitedBlockItem;
import dev.gartenex.tactical.GrenadeItem;
import dev.gartenex.tactical.GrenadeKind;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ReconContent {
    /**
     * All four registers use the "gartenex" namespace, and none of their entries exist until
     * register hooks the registers to the mod bus.
     */
    public static final DeferredRegister<Item> ITEMS = 
    	    DeferredRegister.create(ForgeRegistries.ITEMS, "gartenex");
    public static final DeferredRegister<Block> BLOCKS = 
    		DeferredRegister.create(ForgeRegistries.BLOCKS, "gartenex");
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "gartenex");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = 
    		DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "gartenex");
    /**
     * The true flag passed to PowerBlock here, and to PowerBlockEntity in PROJECTOR_BE, is what
     * separates this block from CHARGER, which passes false; the block property chains of the two
     * are identical.
     */
    public static final RegistryObject<Block> PROJECTOR = BLOCKS.register("shield_projector", () -> 
    new PowerBlock(true, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_).m_60978_(2.5F).m_60918_(SoundType.f_56743_).m_60955_()));
    public static final RegistryObject<Block> CHARGER = BLOCKS.register("battery_charger", () -> 
    new PowerBlock(false, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_).m_60978_(2.5F).m_60918_(SoundType.f_56743_).m_60955_()));
    /**
     * PROJECTOR.get() is called inside the supplier, not when the field is set, so the block only
     * has to be registered by the time the block entity types are built; each new block entity
     * from the factory lambda gets the projector flag set to true.
     */
    public static final RegistryObject<BlockEntityType<PowerBlockEntity>> PROJECTOR_BE = BLOCK_ENTITIES.register(
    		"shield_projector", () -> BlockEntityType.Builder.m_155273_((pos, state) -> new PowerBlockEntity(true, pos, state), PROJECTOR.get()).m_58966_(null));
    /**
     * Same layout as PROJECTOR_BE, but tied to CHARGER and building each block entity with the
     * flag false.
     */
    public static final RegistryObject<BlockEntityType<PowerBlockEntity>> CHARGER_BE = BLOCK_ENTITIES.register(
    		"battery_charger", () -> BlockEntityType.Builder.m_155273_((pos, state) -> new PowerBlockEntity(false, pos, state), CHARGER.get()).m_58966_(null));
    /**
     * The id string handed to the builder, "gartenex:recon_drone", matches the namespace and path
     * this entry is registered under.
     */
    public static final RegistryObject<EntityType<DroneEntity>> DRONE_ENTITY = ENTITIES.register("recon_drone", () ->
    EntityType.Builder.<DroneEntity>m_20704_(DroneEntity::new, MobCategory.MISC).m_20699_(0.9F, 0.35F).m_20702_(10).m_20717_(1).m_20712_("gartenex:recon_drone"));
    public static final RegistryObject<EntityType<ThrownTomahawk>> TOMAHAWK_ENTITY = ENTITIES.register("thrown_tomahawk", () ->
    EntityType.Builder.<ThrownTomahawk>m_20704_(ThrownTomahawk::new, MobCategory.MISC).m_20699_(0.3F, 0.3F).m_20702_(8).m_20717_(1).m_20712_("gartenex:thrown_tomahawk"));
    public static final RegistryObject<Item> BATTERY = ITEMS.register("battery", BatteryItem::new);
    public static final RegistryObject<Item> DRONE = ITEMS.register("recon_drone", DroneItem::new);
    public static final RegistryObject<Item> TABLET = ITEMS.register("drone_tablet", TabletItem::new);
    public static final RegistryObject<Item> BANDAGE = ITEMS.register("bandage", BandageItem::new);
    /**
     * The signal grenade reuses GrenadeItem from the tactical package, chosen by
     * GrenadeKind.SIGNAL, rather than a class of its own.
     */
    public static final RegistryObject<Item> SIGNAL = ITEMS.register("signal_grenade",
    		() -> new GrenadeItem(GrenadeKind.SIGNAL));
    /**
     * The projector is placed through LimitedBlockItem with the "projectors" key, while
     * CHARGER_ITEM uses a plain BlockItem; both call get() on their block inside the supplier, so
     * the block must already exist when the item is created.
     */
    public static final RegistryObject<Item> PROJECTOR_ITEM = ITEMS.register("shield_projector", () ->
    new LimitedBlockItem(PROJECTOR.get(), new Item.Properties(), "projectors"));
    public static final RegistryObject<Item> CHARGER_ITEM = ITEMS.register("battery_charger", () ->
    new BlockItem(CHARGER.get(), new Item.Properties()));

	/**
	 * The attribute listener reads DRONE_ENTITY.get() only when EntityAttributeCreationEvent
	 * fires, after the entity types registered above have been filled in.
	 */
	public static void register(IEventBus modBus) {
		ITEMS.register(modBus); BLOCKS.register(modBus); ENTITIES.register(modBus); BLOCK_ENTITIES.register(modBus);
		modBus.addListener((EntityAttributeCreationEvent event) -> 
		event.put(DRONE_ENTITY.get(), DroneEntity.attributes().m_22265_()));
	}

	/**
	 * Only static members; the private constructor stops instances.
	 */
	private ReconContent() {}
}
