// Stand-in for Minecraft 1.20.1's ItemRenderer: only what the mod calls; not the real game.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Draws nothing; counts the non-empty stacks it was asked to render. */
public class ItemRenderer {
    private final ModelManager modelManager;
    private long renderedItems;

    public ItemRenderer(ModelManager modelManager) {
        this.modelManager = modelManager;
    }

    public void m_115143_(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack pose,
                          MultiBufferSource buffers, int light, int overlay, BakedModel model) {
        if (!stack.m_41619_()) {
            renderedItems++;
        }
    }

    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
                          MultiBufferSource buffers, Level level, int seed) {
        // The missing model is always passed here, whereas the game first looks up the stack's own
        // model and applies its overrides.
        m_115143_(stack, context, context == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                        || context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND, pose, buffers, light, overlay,
                modelManager.getMissingModel());
    }

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
                             MultiBufferSource buffers, Level level, int seed) {
        m_269128_(stack, context, light, overlay, pose, buffers, level, seed);
    }
}
