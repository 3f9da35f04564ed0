// Stand-in for Minecraft 1.20.1's BlockEntityRenderDispatcher: only what the mod calls; not the real game.
package net.minecraft.client.renderer.blockentity;

import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Holds baked renderers but has no render or renderer-lookup method, unlike the game's dispatcher,
 * which draws block entities through them.
 */
public class BlockEntityRenderDispatcher {
    private Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = Map.of();
    private final Font font;
    private final EntityModelSet entityModelSet;
    private final ItemRenderer itemRenderer;
    private final EntityRenderDispatcher entityRenderer;

    public BlockEntityRenderDispatcher(Font font, EntityModelSet entityModelSet, ItemRenderer itemRenderer,
                                       EntityRenderDispatcher entityRenderer) {
        this.font = font;
        this.entityModelSet = entityModelSet;
        this.itemRenderer = itemRenderer;
        this.entityRenderer = entityRenderer;
    }

    /** Builds a renderer for every registered provider, as a resource reload does. */
    public void bakeRenderers() {
        this.renderers = BlockEntityRenderers.createBlockEntityRenderers(
                new BlockEntityRendererProvider.Context(this, itemRenderer, entityRenderer, entityModelSet, font));
    }
}
