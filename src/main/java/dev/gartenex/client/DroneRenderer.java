/*
 * Renders a drone entity with a model built in code: a body with two crossbars, a camera block,
 * and a rotor and a leg at each of four corners, all using one texture on a 32-by-32 layer. The
 * rotors spin by the entity's tick count while it has energy, and a held C4 is drawn as a small
 * item under the body. The drone being piloted by the local player is not drawn, so it does not
 * block the camera placed on it.
 */
package dev.gartenex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.gartenex.recon.DroneEntity;
import dev.gartenex.tactical.TacticalContent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class DroneRenderer extends EntityRenderer<DroneEntity> {
    /**
     * The same location is used here to bake the part and by DroneClient to register layer().
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            new ResourceLocation("gartenex", "drone"), "main");
    private static final ResourceLocation TEXTURE = new ResourceLocation("gartenex",
            "textures/item/olive.png");

    private final ModelPart root;

    public DroneRenderer(EntityRendererProvider.Context context) {
        super(context);
        root = context.m_174023_(LAYER);
        f_114477_ = 0.4F;
    }

    public static LayerDefinition layer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // Body block 6 by 3 by 8, plus two 12-wide bars spanning z -5 to -3 and 3 to 5, which
        // reach the corners at x -6 and 6.
        root.m_171599_("body", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-3F, 0F, -4F, 6F, 3F, 8F)
                .m_171481_(-6F, 1F, -5F, 12F, 1F, 2F)
                .m_171481_(-6F, 1F, 3F, 12F, 1F, 2F), PartPose.f_171404_);
        root.m_171599_("camera", CubeListBuilder.m_171558_()
                .m_171514_(0, 16).m_171481_(-1.5F, -2F, -4.5F, 3F, 2F, 3F), PartPose.f_171404_);
        // i % 2 picks the side in x and i < 2 picks the side in z, giving 0 at (-6, -5), 1 at (6,
        // -5), 2 at (-6, 5) and 3 at (6, 5). Each rotor is two crossed thin blades 3.5 above its
        // leg.
        for (int i = 0; i < 4; i++) {
            float x = i % 2 == 0 ? -6F : 6F;
            float z = i < 2 ? -5F : 5F;
            root.m_171599_("rotor" + i, CubeListBuilder.m_171558_()
                    .m_171514_(0, 24).m_171481_(-4F, 0F, -0.5F, 8F, 0.35F, 1F)
                    .m_171481_(-0.5F, 0F, -4F, 1F, 0.35F, 8F), PartPose.m_171419_(x, 3.5F, z));
            root.m_171599_("leg" + i, CubeListBuilder.m_171558_()
                    .m_171514_(0, 16).m_171481_(-0.5F, -3F, -0.5F, 1F, 4F, 1F),
                    PartPose.m_171419_(x, 0F, z));
        }
        // The 32-by-32 size must cover the texture offsets used above, which go up to 24.
        return LayerDefinition.m_171565_(mesh, 32, 32);
    }

    @Override
    public ResourceLocation m_5478_(DroneEntity entity) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(DroneEntity entity, float yaw, float partialTick, PoseStack pose,
                        MultiBufferSource buffers, int packedLight) {
        // While piloting, the camera sits on this entity, so drawing it would fill the view.
        if (Minecraft.m_91087_().m_91288_() == entity && DroneClient.active()) return;
        pose.m_85836_();
        // The outer push and pop keep the lift and the yaw turn away from the pose used by the
        // base renderer at the end.
        pose.m_85837_(0, 0.2, 0);
        pose.m_252781_(Axis.f_252436_.m_252977_(-yaw));
        for (int i = 0; i < 4; i++) {
            // Neighbouring rotors spin in opposite directions at 1.4 per tick, so the diagonal
            // pairs 0, 3 and 1, 2 share one; all stop without energy. partialTick smooths motion
            // between ticks, e.g. tick 10 with partial 0.5 gives 14.7 or -14.7.
            root.m_171324_("rotor" + i).f_104204_ =
                    entity.energy() > 0 ? (entity.f_19797_ + partialTick) * (i == 0 || i == 3 ? 1.4F : -1.4F) : 0F;
        }
        root.m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(TEXTURE)), packedLight, OverlayTexture.f_118083_);
        if (entity.hasC4()) {
            pose.m_85836_();
            // The C4 gets its own push and pop, so its lowering and 0.45 scale apply only to the
            // item.
            pose.m_85837_(0, -0.15, 0);
            pose.m_85841_(0.45F, 0.45F, 0.45F);
            Minecraft.m_91087_().m_91291_().m_269128_(new ItemStack(TacticalContent.C4.get()),
                    ItemDisplayContext.FIXED, packedLight, OverlayTexture.f_118083_, pose, buffers,
                    entity.m_9236_(), entity.m_19879_());
            pose.m_85849_();
        }
        pose.m_85849_();
        // Runs after the final pop, with the pose as it was received.
        super.m_7392_(entity, yaw, partialTick, pose, buffers, packedLight);
    }
}
