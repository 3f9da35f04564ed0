/*
 * Draws a team's cached map image as a flat textured quad on the front of a map board block. The
 * team and map come from the board entity, and OperationClient supplies the viewing client's team
 * and the cached texture. Nothing is drawn unless the board's team matches the client's and a
 * cached map exists for that board.
 */
package dev.gartenex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.gartenex.operations.MapBoardBlock;
import dev.gartenex.operations.MapBoardEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;

/** Draws the team's cached map texture on the face of a map board, independent of atlas coordinates. */
public final class MapBoardRenderer implements BlockEntityRenderer<MapBoardEntity> {
    public MapBoardRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(MapBoardEntity board, float partial, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        // An empty team never renders, even if the client's team is also empty.
        if (board.team().isEmpty() || !board.team().equals(OperationClient.team())) return;
        OperationClient.Cached cached = OperationClient.map(board.mapId(), board.team());
        if (cached == null) return;
        pose.m_85836_();
        pose.m_85837_(0.5, 0, 0.5);
        // After moving to the block centre, the turn uses the facing's m_122435_ angle negated
        // plus 180. Boards facing different ways therefore all push the sheet out through their
        // own front face.
        pose.m_252781_(Axis.f_252436_.m_252977_(-board.m_58900_().m_61143_(MapBoardBlock.FACING).m_122435_() + 180));
        // Keep the sheet just in front of the board's face.
        pose.m_85837_(0, 0, 0.337);
        VertexConsumer vertices = buffers.m_6299_(RenderType.m_110458_(cached.location()));
        PoseStack.Pose entry = pose.m_85850_();
        // The quad spans 1.18 wide, centred on the block, and 1.18 high, from y 0.18 to 1.36, so a
        // square map keeps its proportions.
        float left = -0.59f;
        float right = 0.59f;
        float bottom = 0.18f;
        float top = 1.36f;
        // Corners go bottom-left, bottom-right, top-right, top-left. u runs from 1 to 0 across,
        // and v is 1 at the bottom and 0 at the top.
        vertex(vertices, entry, left, bottom, 1, 1, light);
        vertex(vertices, entry, right, bottom, 0, 1, light);
        vertex(vertices, entry, right, top, 0, 0, light);
        vertex(vertices, entry, left, top, 1, 0, light);
        pose.m_85849_();
    }

    private static void vertex(VertexConsumer vertices, PoseStack.Pose entry,
                               float x, float y, float u, float v, int light) {
        // Opaque white vertex colour leaves the map texture's colours unchanged. Every vertex
        // shares the normal (0, 0, -1).
        vertices.m_252986_(entry.m_252922_(), x, y, 0)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light)
                .m_252939_(entry.m_252943_(), 0, 0, -1)
                .m_5752_();
    }

    @Override
    public boolean m_5932_(MapBoardEntity board) {
        return true;
    }
}
