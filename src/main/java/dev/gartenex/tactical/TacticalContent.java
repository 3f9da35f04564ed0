/*
 * Declares the deferred registers for items, blocks, entity types and block entity types, and the
 * registry objects that fill them: grenades, sandbags, the jammer and its block entity, C4, the
 * detonator and a note item. Each entry is built lazily by its supplier, and register(bus)
 * attaches all four registers to the given bus. Other classes reach entries through the static
 * RegistryObject fields, as GrenadeKind.item() and JammerNetwork do.
 */
package dev.gartenex.tactical;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers under the "gartenex" namespace. No entry exists until register(bus) has run.
 */
public final class TacticalContent {
    public static final DeferredRegister<Item> ITEMS=DeferredRegister.create(ForgeRegistries.ITEMS, "gartenex");
    public static final DeferredRegister<Block> BLOCKS=DeferredRegister.create(ForgeRegistries.BLOCKS, "gartenex");
    public static final DeferredRegister<EntityType<?>> ENTITIES=DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "gartenex");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES=DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "gartenex");

    public static final RegistryObject<Block> SANDBAGS=BLOCKS.register("sandbags", ()->new SandbagsBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283761_).m_60913_(1.5f,20.0f).m_60918_(SoundType.f_56745_).m_60955_()));
    /**
     * The int function gives 3 for states with ACTIVE true and 0 otherwise, so this value follows
     * the jammer's toggle.
     */
    public static final RegistryObject<Block> JAMMER=BLOCKS.register("radar_jammer", ()->new JammerBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_).m_60913_(2.5f,8.0f).m_60918_(SoundType.f_56743_).m_60955_().m_60953_(s->s.m_61143_(JammerBlock.ACTIVE)?3:0)));
    /**
     * JAMMER.get() sits inside the supplier because the block object only exists once the block
     * register has been filled; the type is bound to that single block.
     */
    public static final RegistryObject<BlockEntityType<JammerBlockEntity>> JAMMER_ENTITY=BLOCK_ENTITIES.register("radar_jammer", ()->BlockEntityType.Builder.m_155273_(JammerBlockEntity::new, JAMMER.get()).m_58966_(null));

    /**
     * Each entity type is named by a full "gartenex:" id string matching its register key.
     */
    public static final RegistryObject<EntityType<TacticalGrenade>> GRENADE=ENTITIES.register("grenade", ()->EntityType.Builder.<TacticalGrenade>m_20704_(TacticalGrenade::new, MobCategory.MISC).m_20699_(.25f,.25f).m_20702_(8).m_20717_(2).m_20712_("gartenex:grenade"));
    /**
     * Differs from the other two entity types by a much larger first float pair, 11 by 4, and an
     * extra m_20719_ call.
     */
    public static final RegistryObject<EntityType<TacticalField>> FIELD=ENTITIES.register("tactical_field", ()->EntityType.Builder.<TacticalField>m_20704_(TacticalField::new, MobCategory.MISC).m_20699_(11f,4f).m_20702_(10).m_20717_(5).m_20719_().m_20712_("gartenex:tactical_field"));
    public static final RegistryObject<EntityType<C4Charge>> C4_ENTITY=ENTITIES.register("c4_charge", ()->EntityType.Builder.<C4Charge>m_20704_(C4Charge::new, MobCategory.MISC).m_20699_(.6f,.4f).m_20702_(8).m_20717_(5).m_20712_("gartenex:c4_charge"));

    /**
     * Only three kinds get a GrenadeItem here; GrenadeKind.item() takes SIGNAL, FRAG and GAS from
     * other content classes.
     */
    public static final RegistryObject<Item> SMOKE=ITEMS.register("smoke_grenade", ()->new GrenadeItem(GrenadeKind.SMOKE));
    public static final RegistryObject<Item> FLASH=ITEMS.register("flash_grenade", ()->new GrenadeItem(GrenadeKind.FLASH));
    public static final RegistryObject<Item> MOLOTOV=ITEMS.register("molotov", ()->new GrenadeItem(GrenadeKind.MOLOTOV));
    public static final RegistryObject<Item> C4=ITEMS.register("c4", C4Item::new);
    public static final RegistryObject<Item> DETONATOR=ITEMS.register("detonator", DetonatorItem::new);
    /**
     * Block items reuse their block's key, so "sandbags" and "radar_jammer" each name both a block
     * and an item, and each supplier resolves its block only when run.
     */
    public static final RegistryObject<Item> SANDBAGS_ITEM=ITEMS.register("sandbags", ()->new BlockItem(SANDBAGS.get(),new Item.Properties()));
    public static final RegistryObject<Item> JAMMER_ITEM=ITEMS.register("radar_jammer", ()->new BlockItem(JAMMER.get(),new Item.Properties()));
    public static final RegistryObject<Item> AUTHOR_NOTE=ITEMS.register("author_note", AuthorNoteItem::new);

    /**
     * Attaches items, blocks, entity types and block entity types in that order; an entry whose
     * register is never attached stays unfilled.
     */
    public static void register(IEventBus bus){ ITEMS.register(bus); BLOCKS.register(bus); ENTITIES.register(bus); BLOCK_ENTITIES.register(bus); }
    private TacticalContent(){}
}
