/*
 * Draws a translucent square panel with a grid for a PowerBlockEntity, but only while the entity
 * reports active(). The panel's centre is placed three blocks out along the entity's facing
 * direction and 1.5 blocks up, and is turned to match that facing. Its background alpha rises
 * while flash() is positive. Each rectangle is emitted as two opposite-wound quads, so the panel
 * shows from both sides.
 */
package dev.gartenex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.gartenex.recon.PowerBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Vec3i;

import org.joml.Matrix4f;

/**
 * Keeps no state, so the same renderer instance can draw every PowerBlockEntity.
 */
public final class ShieldRenderer implements BlockEntityRenderer<PowerBlockEntity> {

    public ShieldRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public boolean m_5932_(PowerBlockEntity entity) {
        return true;
    }

    @Override
    public int m_142163_() {
        return 128;
    }

    @Override
    public void m_6922_(PowerBlockEntity entity, float partial, PoseStack poseStack,
            MultiBufferSource buffers, int light, int overlay) {
        // Returning before push keeps the pose stack balanced, since nothing has been pushed yet.
        if (!entity.active()) {
            return;
        }

        // The facing's x and z unit offsets, times 3, move the panel centre; e.g. a normal of
        // (1,0,0) puts it at x 3.5, z 0.5 relative to the block corner.
        Vec3i normal = entity.facing().m_122436_();
        poseStack.m_85836_();
        poseStack.m_85837_(0.5 + normal.m_123341_() * 3, 1.5,
                0.5 + normal.m_123343_() * 3);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-entity.facing().m_122435_()));

        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110502_());
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        // The background is 0.38 alpha while flashing and 0.12 otherwise; the grid lines always
        // use 0.5.
        float a = entity.flash() > 0 ? 0.38F : 0.12F;

        rect(matrix, consumer, -1.5F, -1.5F, 1.5F, 1.5F, a);
        // The 1.51 bound absorbs float rounding so the line at 1.5 is still drawn, giving 7 lines
        // at -1.5, -1, ..., 1.5, each 0.024 wide.
        for (float x = -1.5F; x <= 1.51F; x += 0.5F) {
            rect(matrix, consumer, x - 0.012F, -1.5F, x + 0.012F, 1.5F, 0.5F);
        }
        for (float y = -1.5F; y <= 1.51F; y += 0.5F) {
            rect(matrix, consumer, -1.5F, y - 0.012F, 1.5F, y + 0.012F, 0.5F);
        }

        // Must pair with the push above, or later renderers inherit this translation and rotation.
        poseStack.m_85849_();
    }

    /**
     * Emits the quad once in each winding order (8 vertices), so back-face culling cannot hide it
     * from either side.
     */
    private static void rect(Matrix4f matrix, VertexConsumer consumer, float x1, float y1,
            float x2, float y2, float alpha) {
        vertex(matrix, consumer, x1, y1, alpha);
        vertex(matrix, consumer, x2, y1, alpha);
        vertex(matrix, consumer, x2, y2, alpha);
        vertex(matrix, consumer, x1, y2, alpha);

        vertex(matrix, consumer, x1, y2, alpha);
        vertex(matrix, consumer, x2, y2, alpha);
        vertex(matrix, consumer, x2, y1, alpha);
        vertex(matrix, consumer, x1, y1, alpha);
    }

    /**
     * Every vertex is flat at z 0 in the panel's local space and shares the same cyan-blue colour;
     * only alpha varies.
     */
    private static void vertex(Matrix4f matrix, VertexConsumer consumer, float x, float y,
            float alpha) {
        consumer.m_252986_(matrix, x, y, 0.0F)
                .m_85950_(0.2F, 0.8F, 1.0F, alpha)
                .m_5752_();
    }
}
