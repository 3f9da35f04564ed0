// Stand-in for Minecraft 1.20.1's PlayerModel: only what the mod calls; not the real game.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    public final ModelPart leftSleeve;
    public final ModelPart rightSleeve;
    public final ModelPart leftPants;
    public final ModelPart rightPants;
    public final ModelPart jacket;
    private final ModelPart cloak;
    private final ModelPart ear;
    private final boolean slim;

    public PlayerModel(ModelPart root, boolean slim) {
        super(root, RenderType::m_110473_);
        this.slim = slim;
        this.ear = root.m_171324_("ear");
        this.cloak = root.m_171324_("cloak");
        this.leftSleeve = root.m_171324_("left_sleeve");
        this.rightSleeve = root.m_171324_("right_sleeve");
        this.leftPants = root.m_171324_("left_pants");
        this.rightPants = root.m_171324_("right_pants");
        this.jacket = root.m_171324_("jacket");
    }

    public static MeshDefinition m_170825_(CubeDeformation deformation, boolean slim) {
        MeshDefinition mesh = HumanoidModel.m_170681_(deformation, 0.0F);
        PartDefinition root = mesh.m_171576_();
        CubeDeformation outer = deformation.extend(0.25F);
        float armWidth = slim ? 3.0F : 4.0F;
        float armY = slim ? 2.5F : 2.0F;
        root.m_171599_("ear", CubeListBuilder.m_171558_().m_171514_(24, 0)
                .m_171488_(-3.0F, -6.0F, -1.0F, 6.0F, 6.0F, 1.0F, deformation), PartPose.f_171404_);
        root.m_171599_("cloak", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171488_(-5.0F, 0.0F, -1.0F, 10.0F, 16.0F, 1.0F, deformation), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(32, 48)
                .m_171488_(-1.0F, -2.0F, -2.0F, armWidth, 12.0F, 4.0F, deformation), PartPose.m_171419_(5.0F, armY, 0.0F));
        root.m_171599_("left_sleeve", CubeListBuilder.m_171558_().m_171514_(48, 48)
                .m_171488_(-1.0F, -2.0F, -2.0F, armWidth, 12.0F, 4.0F, outer), PartPose.m_171419_(5.0F, armY, 0.0F));
        root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16)
                .m_171488_(slim ? -2.0F : -3.0F, -2.0F, -2.0F, armWidth, 12.0F, 4.0F, deformation), PartPose.m_171419_(-5.0F, armY, 0.0F));
        root.m_171599_("right_sleeve", CubeListBuilder.m_171558_().m_171514_(40, 32)
                .m_171488_(slim ? -2.0F : -3.0F, -2.0F, -2.0F, armWidth, 12.0F, 4.0F, outer), PartPose.m_171419_(-5.0F, armY, 0.0F));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(16, 48)
                .m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, deformation), PartPose.m_171419_(1.9F, 12.0F, 0.0F));
        root.m_171599_("left_pants", CubeListBuilder.m_171558_().m_171514_(0, 48)
                .m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, outer), PartPose.m_171419_(1.9F, 12.0F, 0.0F));
        root.m_171599_("right_pants", CubeListBuilder.m_171558_().m_171514_(0, 32)
                .m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, outer), PartPose.m_171419_(-1.9F, 12.0F, 0.0F));
        root.m_171599_("jacket", CubeListBuilder.m_171558_().m_171514_(16, 32)
                .m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, outer), PartPose.f_171404_);
        return mesh;
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        leftPants.m_104315_(f_102814_);
        rightPants.m_104315_(f_102813_);
        leftSleeve.m_104315_(f_102812_);
        rightSleeve.m_104315_(f_102811_);
        jacket.m_104315_(f_102810_);
        // When crouching, this stub only sets the cloak's y offset to 2. The game's PlayerModel
        // also shifts the cloak along z and picks different offsets depending on whether a chest
        // item is worn.
        cloak.f_104201_ = crouching ? 2.0F : 0.0F;
        ear.m_104315_(f_102808_);
    }

    @Override
    public void m_8009_(boolean visible) {
        super.m_8009_(visible);
        leftSleeve.f_104207_ = visible;
        rightSleeve.f_104207_ = visible;
        leftPants.f_104207_ = visible;
        rightPants.f_104207_ = visible;
        jacket.f_104207_ = visible;
        cloak.f_104207_ = visible;
        ear.f_104207_ = visible;
    }
}
