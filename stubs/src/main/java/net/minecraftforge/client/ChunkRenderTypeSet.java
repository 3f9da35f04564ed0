// Stand-in for Forge 1.20.1's ChunkRenderTypeSet: only what the mod's models return; not Forge.
package net.minecraftforge.client;

import java.util.List;

import net.minecraft.client.renderer.RenderType;

/** The chunk layers a block model draws into. */
public final class ChunkRenderTypeSet {
    private final List<RenderType> types;

    private ChunkRenderTypeSet(List<RenderType> types) {
        this.types = types;
    }

    public static ChunkRenderTypeSet of(RenderType... types) {
        return new ChunkRenderTypeSet(List.of(types));
    }
}
