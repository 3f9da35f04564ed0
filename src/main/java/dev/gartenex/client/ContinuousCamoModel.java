/*
 * Wraps another baked model and rewrites the texture coordinates of its quads so that one sprite
 * stretches across a 4x4 grid of blocks instead of repeating on every block. getModelData adds the
 * block position to the model data under POSITION, and getQuads reads it back to choose which
 * quarter-wide cell of the sprite each block face shows. When no position is present, the parent's
 * quads are returned unchanged. Every other method passes straight through to the parent model.
 */
package dev.gartenex.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.ChunkRenderTypeSet;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.client.model.data.ModelProperty;

public final class ContinuousCamoModel implements BakedModel {
    /**
     * Key that getModelData writes and getQuads reads; it carries the world position from the data
     * pass to the quad pass.
     */
    public static final ModelProperty<BlockPos> POSITION = new ModelProperty<>();

    private final BakedModel parent;

    public ContinuousCamoModel(BakedModel parent) {
        this.parent = parent;
    }

    @Override
    public ModelData getModelData(BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData data) {
        // Builds on the parent's data rather than replacing it, so whatever the parent stored is
        // kept alongside the position.
        return parent.getModelData(level, pos, state, data).derive().with(POSITION, pos.m_7949_()).build();
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random, ModelData data, RenderType type) {
        List<BakedQuad> original = parent.getQuads(state, side, random, data, type);
        BlockPos pos = data.get(POSITION);
        // With no position there is no grid cell to pick, so the parent's quads are used as they
        // are.
        if (pos == null) return original;

        // Remap UVs so the texture spans a 4x4 block area instead of repeating per block.
        ArrayList<BakedQuad> result = new ArrayList<>(original.size());
        for (BakedQuad quad : original) {
            // The array is cloned because its U and V slots are overwritten below, and the
            // parent's quad must stay unchanged.
            int[] vertices = quad.m_111303_().clone();
            // The vertex data holds exactly four vertices, so stride is the number of ints per
            // vertex; for example, 32 ints give a stride of 8.
            int stride = vertices.length / 4;
            TextureAtlasSprite sprite = quad.m_173410_();
            Direction face = quad.m_111306_();
            for (int i = 0; i < 4; i++) {
                int base = i * stride;
                // The first three ints of each vertex are the position floats. The ints at offsets
                // 4 and 5 are the U and V that get replaced below.
                float x = Float.intBitsToFloat(vertices[base]);
                float y = Float.intBitsToFloat(vertices[base + 1]);
                float z = Float.intBitsToFloat(vertices[base + 2]);
                float uLocal;
                float vLocal;
                // Each coordinate is the block's cell in the grid times 4, plus the vertex's
                // offset within the block times 4, giving a 0 to 16 range across four blocks.
                // Example: block x = -3 gives floorMod 1, so 4; a vertex at x = 0.5 adds 2, so u =
                // 6.
                if (face.m_122434_() == Direction.Axis.Y) {
                    uLocal = Math.floorMod(pos.m_123341_(), 4) * 4 + x * 4;
                    vLocal = Math.floorMod(pos.m_123343_(), 4) * 4 + z * 4;
                } else if (face.m_122434_() == Direction.Axis.X) {
                    uLocal = Math.floorMod(pos.m_123343_(), 4) * 4 + z * 4;
                    // V grows downward on side faces, so both the block y and the vertex y are
                    // flipped. Block y = 0 gives floorMod(-1, 4) = 3 and covers v 12 to 16, while
                    // y = 3 covers 0 to 4, so the top block of a stack of four shows the top of
                    // the sprite.
                    vLocal = Math.floorMod(-pos.m_123342_() - 1, 4) * 4 + (1F - y) * 4;
                } else {
                    uLocal = Math.floorMod(pos.m_123341_(), 4) * 4 + x * 4;
                    vLocal = Math.floorMod(-pos.m_123342_() - 1, 4) * 4 + (1F - y) * 4;
                }
                vertices[base + 4] = Float.floatToRawIntBits(sprite.m_118367_(uLocal));
                vertices[base + 5] = Float.floatToRawIntBits(sprite.m_118393_(vLocal));
            }
            // Only the vertex array changes; the other constructor arguments are taken from the
            // original quad.
            result.add(new BakedQuad(vertices, quad.m_111305_(), quad.m_111306_(), sprite, quad.m_111307_()));
        }
        return result;
    }

    @Override
    public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource random, ModelData data) {
        return parent.getRenderTypes(state, random, data);
    }

    @Override
    public List<RenderType> getRenderTypes(ItemStack stack, boolean fabulous) {
        return parent.getRenderTypes(stack, fabulous);
    }

    @Override
    public List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource random) {
        return parent.m_213637_(state, side, random);
    }

    @Override
    public boolean m_7541_() {
        return parent.m_7541_();
    }

    @Override
    public boolean m_7539_() {
        return parent.m_7539_();
    }

    @Override
    public boolean m_7547_() {
        return parent.m_7547_();
    }

    @Override
    public boolean m_7521_() {
        return parent.m_7521_();
    }

    @Override
    public TextureAtlasSprite m_6160_() {
        return parent.m_6160_();
    }

    @Override
    public ItemTransforms m_7442_() {
        return parent.m_7442_();
    }

    @Override
    public ItemOverrides m_7343_() {
        return parent.m_7343_();
    }
}
