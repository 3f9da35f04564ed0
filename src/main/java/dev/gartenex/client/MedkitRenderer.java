/*
 * Builds and draws the 3D medkit model: a body, a lid carrying a handle, and a bandage. The lid
 * and bandage are animated from the local player's use progress. The model is built once in the
 * constructor with a 64 by 64 texture layout. Each render call then sets the lid and bandage
 * fields before drawing the whole tree from the root, so those fields reflect the latest call.
 */
package dev.gartenex.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Item renderer for the 3D medkit model with an opening lid and a bandage. */
public final class MedkitRenderer extends BlockEntityWithoutLevelRenderer {
    private static final ResourceLocation TEXTURE = new ResourceLocation("gartenex", "textures/item/medkit_3d.png");
    private final ModelPart root;
    private final ModelPart lid;
    private final ModelPart bandage;

    public MedkitRenderer(Minecraft minecraft) {
        super(minecraft.m_167982_(), minecraft.m_167973_());
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.m_171576_();
        parts.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171481_(-5, -1, -3, 10, 5, 6), PartPose.f_171404_);
        // The lid box runs from z -6 to 0 about a pivot at z 3, covering the body's depth of -3 to
        // 3, so it turns about its back edge.
        PartDefinition lidPart = parts.m_171599_("lid", CubeListBuilder.m_171558_().m_171514_(0, 16)
                .m_171481_(-5, -1, -6, 10, 1, 6), PartPose.m_171419_(0, -1, 3));
        // The carry handle is a child of the lid so it moves with it.
        lidPart.m_171599_("handle", CubeListBuilder.m_171558_().m_171514_(34, 0)
                .m_171481_(-2, -3, -3.5f, 4, 2, 1), PartPose.f_171404_);
        // Rolled bandage shown while the kit is in use.
        parts.m_171599_("bandage", CubeListBuilder.m_171558_().m_171514_(0, 32)
                .m_171481_(-2, -1.5f, -1.5f, 4, 3, 3), PartPose.m_171419_(0, -1, 0));
        root = LayerDefinition.m_171565_(mesh, 64, 64).m_171564_();
        lid = root.m_171324_("lid");
        bandage = root.m_171324_("bandage");
    }

    @Override public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack pose,
                                       MultiBufferSource buffers, int light, int overlay) {
        Minecraft minecraft = Minecraft.m_91087_();
        boolean handheld = context == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                || context == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                || context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND
                || context == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
        // Animation only plays in the four hand contexts and only for the exact stack instance
        // being used. Another medkit in the inventory, or one on display, stays closed.
        boolean using = handheld && minecraft.f_91074_ != null
                && minecraft.f_91074_.m_6117_()
                && minecraft.f_91074_.m_21211_() == stack;
        float progress = using ? (minecraft.f_91074_.m_21211_().m_41779_()
                - minecraft.f_91074_.m_21212_()
                + minecraft.m_91296_()) * 40f
                / minecraft.f_91074_.m_21211_().m_41779_() : 0f;
        // opening is 0 at the start and end of use and 1 in between. At progress 3.5 it is 3.5 / 7
        // = 0.5. At progress 38 the second factor is 2 / 4 = 0.5.
        float opening = using ? Mth.m_14036_(progress / 7f, 0f, 1f)
                * Mth.m_14036_((40f - progress) / 4f, 0f, 1f) : 0f;
        lid.f_104203_ = -1.85f * opening;
        // The bandage shows only for progress between 6 and 36, after the lid has opened and
        // before it closes.
        bandage.f_104207_ = using && progress > 6f && progress < 36f;
        bandage.f_104201_ = -3f - opening * 2f + (float) Math.sin(progress * 0.65f) * 0.7f;
        bandage.f_104200_ = (float) Math.sin(progress * 0.36f) * 2f;
        bandage.f_104202_ = -2f;
        bandage.f_104205_ = (float) Math.sin(progress * 0.65f) * 0.55f;
        bandage.f_104204_ = progress * 0.10f;
        pose.m_85836_();
        // The model is drawn about the item's centre with the y and z axes flipped by the -1 scale
        // factors.
        pose.m_85837_(0.5, 0.5, 0.5);
        pose.m_85841_(1.0f, -1.0f, -1.0f);
        root.m_104301_(pose, buffers.m_6299_(RenderType.m_110452_(TEXTURE)),
                light, overlay);
        pose.m_85849_();
    }
}
