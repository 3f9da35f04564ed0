/*
 * Renders each shotgun pellet as one textured box, 1.2 by 1.2 across and 4.4 long, turned to the
 * pellet's interpolated yaw and pitch. The model is built once per renderer in the constructor.
 * Pellets within 0.8 blocks of the camera are not drawn.
 */
package dev.gartenex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.gartenex.update.ShotgunPellet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public final class ShotgunPelletRenderer extends EntityRenderer<ShotgunPellet> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("gartenex", "textures/entity/shotgun_pellet.png");
    private final ModelPart model;

    public ShotgunPelletRenderer(EntityRendererProvider.Context context) {
        super(context);
        MeshDefinition mesh = new MeshDefinition();
        mesh.m_171576_().m_171599_("pellet", CubeListBuilder.m_171558_()
                .m_171514_(0, 0)
                .m_171481_(-0.6F, -0.6F, -2.2F, 1.2F, 1.2F, 4.4F),
                PartPose.f_171404_);
        // Bakes a 16×16 texture layer; the box is centred on the origin, so the rotations below
        // pivot on its middle.
        model = LayerDefinition.m_171565_(mesh, 16, 16).m_171564_();
    }

    @Override
    public void m_7392_(ShotgunPellet entity, float yaw, float partial, PoseStack poseStack,
            MultiBufferSource buffer, int light) {
        // Skip pellets right in front of the camera
        if (entity.m_20318_(partial).m_82557_(Minecraft.m_91087_().f_91063_.m_109153_()
                .m_90583_()) < 0.64) {
            return;
        }
        poseStack.m_85836_();
        // Yaw and pitch are interpolated from the previous tick's values, so fast pellets turn
        // smoothly between ticks. Pitch is negated to match the model's axis.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(partial, entity.f_19859_,
                entity.m_146908_())));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-Mth.m_14179_(partial, entity.f_19860_,
                entity.m_146909_())));
        // Uses a fixed light value instead of the light argument.
        model.m_104301_(poseStack, buffer.m_6299_(RenderType.m_110446_(TEXTURE)), 15728880,
                OverlayTexture.f_118083_);
        poseStack.m_85849_();
        // Called after the pop, so the base rendering sees the untransformed pose.
        super.m_7392_(entity, yaw, partial, poseStack, buffer, light);
    }

    @Override
    public ResourceLocation m_5478_(ShotgunPellet entity) {
        return TEXTURE;
    }
}
