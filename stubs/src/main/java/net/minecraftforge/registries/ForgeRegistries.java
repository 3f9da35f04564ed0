// Stand-in for Forge's ForgeRegistries: the registries the mod names, kept in the RegistryManager store.
package net.minecraftforge.registries;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Only these eight registries exist here, each created empty through RegistryManager under the
 * minecraft namespace; Forge's ForgeRegistries exposes many more.
 */
public final class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = vanilla("block");
    public static final IForgeRegistry<Item> ITEMS = vanilla("item");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = vanilla("entity_type");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = vanilla("block_entity_type");
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = vanilla("menu");
    public static final IForgeRegistry<RecipeType<?>> RECIPE_TYPES = vanilla("recipe_type");
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = vanilla("recipe_serializer");
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = vanilla("particle_type");

    private ForgeRegistries() {}

    private static <V> IForgeRegistry<V> vanilla(String path) {
        return RegistryManager.get(new ResourceLocation("minecraft", path));
    }
}
