/*
 * Makes a shaped crafting recipe yield two of its source recipe's result. The nested serializer
 * reuses the stock shaped-recipe codecs, wrapping each decoded recipe and encoding the kept source
 * back.
 */
package dev.gartenex.operations;

import com.mojang.serialization.MapCodec;

import dev.gartenex.port.RegistryContext;

import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;

public final class KnifePairRecipe extends ShapedRecipe {
    private final ShapedRecipe source;
    public KnifePairRecipe(ShapedRecipe source) {
        // copyWithCount fixes the output at two: a source making one or three items still yields
        // two.
        super(source.getGroup(), source.category(), new ShapedRecipePattern(source.getWidth(), source.getHeight(), source.getIngredients(), Optional.empty()),
                source.getResultItem(RegistryContext.get()).copyWithCount(2), source.showNotification());
        // Kept so encoding writes the original recipe, not the doubled one.
        this.source = source;
    }
    @Override public RecipeSerializer<?> getSerializer() { return OperationContent.KNIFE_PAIR_RECIPE.get(); }

    public static final class Serializer implements RecipeSerializer<KnifePairRecipe> {
        private final ShapedRecipe.Serializer delegate = new ShapedRecipe.Serializer();
        @Override public MapCodec<KnifePairRecipe> codec() { return delegate.codec().xmap(KnifePairRecipe::new, r -> r.source); }
        /**
         * Network sync mirrors the codec above: decode wraps, encode unwraps to the source.
         */
        @Override public StreamCodec<RegistryFriendlyByteBuf, KnifePairRecipe> streamCodec() { return delegate.streamCodec().map(KnifePairRecipe::new, r -> r.source); }
    }
}
