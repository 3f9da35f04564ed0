// Stand-in for Minecraft 1.20.1's ItemBlockRenderTypes: only what the mod calls; not the real game.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.Block;

public final class ItemBlockRenderTypes {
    private static final Map<Block, RenderType> LAYERS = new ConcurrentHashMap<>();

    private ItemBlockRenderTypes() {
    }

    public static void setRenderLayer(Block block, RenderType type) {
        LAYERS.put(block, type);
    }
}
