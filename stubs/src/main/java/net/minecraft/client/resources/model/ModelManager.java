// Stand-in for Minecraft 1.20.1's ModelManager: only what the mod calls; not the real game.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/** Keeps baked models by location; unknown locations give the empty "missing" model. */
public class ModelManager {
    private final Map<ResourceLocation, BakedModel> models = new HashMap<>();
    private final BakedModel missingModel = new EmptyModel();

    public BakedModel m_119422_(ModelResourceLocation location) {
        return models.getOrDefault(location, missingModel);
    }

    public BakedModel getMissingModel() {
        return missingModel;
    }

    public void register(ResourceLocation location, BakedModel model) {
        models.put(location, model);
    }

    public Map<ResourceLocation, BakedModel> getModels() {
        return models;
    }

    /**
     * The game's missing model is a baked cube with the missing texture; this one gives no quads
     * and a null sprite.
     */
    private static final class EmptyModel implements BakedModel {
        @Override
        public List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource random) {
            return List.of();
        }

        @Override
        public boolean m_7541_() {
            return false;
        }

        @Override
        public boolean m_7539_() {
            return false;
        }

        @Override
        public boolean m_7547_() {
            return false;
        }

        @Override
        public boolean m_7521_() {
            return false;
        }

        @Override
        public TextureAtlasSprite m_6160_() {
            return null;
        }

        @Override
        public ItemTransforms m_7442_() {
            return ItemTransforms.NO_TRANSFORMS;
        }

        @Override
        public ItemOverrides m_7343_() {
            return ItemOverrides.EMPTY;
        }
    }
}
