// Stand-in for Minecraft 1.20.1's HumanoidModel: only what the mod calls; not the real game.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.IArmPoseTransformer;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart f_102808_;
    public final ModelPart f_102809_;
    public final ModelPart f_102810_;
    public final ModelPart f_102811_;
    public final ModelPart f_102812_;
    public final ModelPart f_102813_;
    public final ModelPart f_102814_;
    public ArmPose leftArmPose = ArmPose.EMPTY;
    public ArmPose rightArmPose = ArmPose.EMPTY;
    public boolean crouching;

    public HumanoidModel(ModelPart root) {
        this(root, RenderType::m_110458_);
    }

    public HumanoidModel(ModelPart root, Function<ResourceLocation, RenderType> renderType) {
        super(renderType);
        this.f_102808_ = root.m_171324_("head");
        this.f_102809_ = root.m_171324_("hat");
        this.f_102810_ = root.m_171324_("body");
        this.f_102811_ = root.m_171324_("right_arm");
        this.f_102812_ = root.m_171324_("left_arm");
        this.f_102813_ = root.m_171324_("right_leg");
        this.f_102814_ = root.m_171324_("left_leg");
    }

    public static MeshDefinition m_170681_(CubeDeformation deformation, float yOffset) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, deformation), PartPose.m_171419_(0.0F, yOffset, 0.0F));
        root.m_171599_("hat", CubeListBuilder.m_171558_().m_171514_(32, 0)
                .m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, deformation.extend(0.5F)), PartPose.m_171419_(0.0F, yOffset, 0.0F));
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 16)
                .m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, deformation), PartPose.m_171419_(0.0F, yOffset, 0.0F));
        root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16)
                .m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, deformation), PartPose.m_171419_(-5.0F, 2.0F + yOffset, 0.0F));
        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171480_()
                .m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, deformation), PartPose.m_171419_(5.0F, 2.0F + yOffset, 0.0F));
        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 16)
                .m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, deformation), PartPose.m_171419_(-1.9F, 12.0F + yOffset, 0.0F));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171480_()
                .m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, deformation), PartPose.m_171419_(1.9F, 12.0F + yOffset, 0.0F));
        return mesh;
    }

    public void m_8009_(boolean visible) {
        f_102808_.f_104207_ = visible;
        f_102809_.f_104207_ = visible;
        f_102810_.f_104207_ = visible;
        f_102811_.f_104207_ = visible;
        f_102812_.f_104207_ = visible;
        f_102813_.f_104207_ = visible;
        f_102814_.f_104207_ = visible;
    }

    /** A plain walk cycle: head follows the look angles, arms and legs swing with the limb phase. */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        // Only the walk cycle and head turn are set here. The game's HumanoidModel also uses
        // ageInTicks to bob the arms, swings the attacking arm, and poses riding and swimming.
        f_102808_.f_104204_ = (float) Math.toRadians(netHeadYaw);
        f_102808_.f_104203_ = (float) Math.toRadians(headPitch);
        f_102808_.f_104205_ = 0.0F;
        f_102810_.f_104204_ = 0.0F;
        // Crouching only tilts the body here. The game's model also lowers the head, body and arms
        // and shifts the legs.
        f_102810_.f_104203_ = crouching ? 0.5F : 0.0F;
        float phase = limbSwing * 0.6662F;
        f_102811_.f_104203_ = (float) Math.cos(phase + Math.PI) * limbSwingAmount;
        f_102812_.f_104203_ = (float) Math.cos(phase) * limbSwingAmount;
        f_102811_.f_104204_ = 0.0F;
        f_102812_.f_104204_ = 0.0F;
        f_102811_.f_104205_ = 0.0F;
        f_102812_.f_104205_ = 0.0F;
        f_102813_.f_104203_ = (float) Math.cos(phase) * 1.4F * limbSwingAmount;
        f_102814_.f_104203_ = (float) Math.cos(phase + Math.PI) * 1.4F * limbSwingAmount;
        f_102813_.f_104204_ = 0.0F;
        f_102814_.f_104204_ = 0.0F;
        f_102813_.f_104205_ = 0.0F;
        f_102814_.f_104205_ = 0.0F;
        poseArm(rightArmPose, HumanoidArm.RIGHT, entity);
        poseArm(leftArmPose, HumanoidArm.LEFT, entity);
        f_102809_.m_104315_(f_102808_);
    }

    private void poseArm(ArmPose pose, HumanoidArm arm, T entity) {
        ModelPart part = arm == HumanoidArm.RIGHT ? f_102811_ : f_102812_;
        // Only ITEM gets a built-in pose here. Every other built-in pose has no transformer, so
        // applyTransform leaves the arm as it is. The game's model poses BLOCK, bows, crossbows,
        // spears, spyglass, horn and brush itself.
        if (pose == ArmPose.ITEM) {
            part.f_104203_ = part.f_104203_ * 0.5F - (float) Math.PI / 10.0F;
        } else if (pose != null) {
            pose.applyTransform(this, entity, arm);
        }
    }

    /** Arm poses; Forge lets mods add their own through create. */
    public static final class ArmPose {
        private static final List<ArmPose> VALUES = new ArrayList<>();
        public static final ArmPose EMPTY = new ArmPose("EMPTY", false, null);
        public static final ArmPose ITEM = new ArmPose("ITEM", false, null);
        public static final ArmPose BLOCK = new ArmPose("BLOCK", false, null);
        public static final ArmPose BOW_AND_ARROW = new ArmPose("BOW_AND_ARROW", true, null);
        public static final ArmPose THROW_SPEAR = new ArmPose("THROW_SPEAR", false, null);
        public static final ArmPose CROSSBOW_CHARGE = new ArmPose("CROSSBOW_CHARGE", true, null);
        public static final ArmPose CROSSBOW_HOLD = new ArmPose("CROSSBOW_HOLD", true, null);
        public static final ArmPose SPYGLASS = new ArmPose("SPYGLASS", false, null);
        public static final ArmPose TOOT_HORN = new ArmPose("TOOT_HORN", false, null);
        public static final ArmPose BRUSH = new ArmPose("BRUSH", false, null);

        private final String name;
        private final int ordinal;
        private final IArmPoseTransformer transformer;

        /**
         * twoHanded is dropped here, so no pose can report being two-handed. Forge's ArmPose enum
         * keeps it for isTwoHanded.
         */
        private ArmPose(String name, boolean twoHanded, IArmPoseTransformer transformer) {
            this.name = name;
            this.transformer = transformer;
            synchronized (VALUES) {
                this.ordinal = VALUES.size();
                VALUES.add(this);
            }
        }

        public static ArmPose create(String name, boolean twoHanded, IArmPoseTransformer transformer) {
            return new ArmPose(name, twoHanded, transformer);
        }

        public static ArmPose[] values() {
            synchronized (VALUES) {
                return VALUES.toArray(new ArmPose[0]);
            }
        }

        public <T extends LivingEntity> void applyTransform(HumanoidModel<T> model, T entity, HumanoidArm arm) {
            if (transformer != null) {
                transformer.applyTransform(model, entity, arm);
            }
        }

        public String name() {
            return name;
        }

        public int ordinal() {
            return ordinal;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
