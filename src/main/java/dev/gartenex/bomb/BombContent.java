/*
 * Declares the timed bomb item, the defuse kit item and the timed bomb entity type through two
 * deferred registers, and connects them in one call. register must be given the mod event bus,
 * since the RegistryObject fields only resolve once those registers are attached to it. The same
 * call sets up BombNetwork's channel and, on the client dist only, BombClient's hooks.
 */
package dev.gartenex.bomb;

import dev.gartenex.client.BombClient;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class BombContent {
    /**
     * The "gartenex" namespace here must match the id string passed to the entity builder
     * below.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "gartenex");
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "gartenex");
    public static final RegistryObject<Item> BOMB = ITEMS.register("timed_bomb", TimedBombItem::new);
    /**
     * The kit does nothing itself beyond a gray tooltip line; TimedBomb.hasKit scans inventories
     * for this exact item to choose the kit defuse setting.
     */
    public static final RegistryObject<Item> KIT = ITEMS.register("defuse_kit", () -> new Item(new Item.Properties().m_41487_(1)) {
        @Override public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flags) {
            lines.add(Component.m_237115_("tooltip.gartenex.defuse_kit").m_130940_(ChatFormatting.GRAY));
        }
    });
    /**
     * Entities of this type come from the TimedBomb constructor, and the 0.9 by 0.35 numbers match
     * the free box TimedBombItem.surface demands before planting.
     */
    public static final RegistryObject<EntityType<TimedBomb>> ENTITY = ENTITIES.register("timed_bomb",
            () -> EntityType.Builder.m_20704_(TimedBomb::new, MobCategory.MISC).m_20699_(0.9F, 0.35F).m_20702_(12).m_20717_(2).m_20719_().m_20712_("gartenex:timed_bomb"));

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
        ENTITIES.register(bus);
        BombNetwork.register();
        // The nested supplier keeps BombClient from being loaded on a dedicated server.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> BombClient.register(bus));
    }

    private BombContent() { }
}
