// Stand-in for Minecraft 1.20.1's BlockEntityWithoutLevelRenderer: only what the mod calls; not the real game.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class BlockEntityWithoutLevelRenderer {
    protected final BlockEntityRenderDispatcher blockEntityRenderDispatcher;
    protected final EntityModelSet entityModelSet;

    public BlockEntityWithoutLevelRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet modelSet) {
        this.blockEntityRenderDispatcher = dispatcher;
        this.entityModelSet = modelSet;
    }

    /**
     * Draws nothing in this stub; the game's renderer draws shields, tridents, chests, skulls and
     * banners here.
     */
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack pose,
                          MultiBufferSource buffers, int light, int overlay) {
    }
}
