/*
 * Holds constructor arguments for four added humanoid arm poses, each pairing a two-handed flag
 * with the method that positions the model's arms; NeoForge's enum extension reads these proxies
 * to build the new ArmPose constants.
 */
package dev.gartenex.client;

import net.minecraft.client.model.HumanoidModel;
import net.neoforged.fml.common.asm.enumextension.EnumProxy;
import net.neoforged.neoforge.client.IArmPoseTransformer;

public final class ArmPoseParameters {
	/**
	 * True marks the pose as two-handed.
	 */
	public static final EnumProxy<HumanoidModel.ArmPose> INJECT = new EnumProxy<>(HumanoidModel.ArmPose.class, true,
			(IArmPoseTransformer) AdrenalineAnimation::applyINJECTPose);
	public static final EnumProxy<HumanoidModel.ArmPose> MEDICAL_POSE = new EnumProxy<>(HumanoidModel.ArmPose.class, true,
			(IArmPoseTransformer) MedkitClient::applyMEDICAL_POSEPose);
	public static final EnumProxy<HumanoidModel.ArmPose> PREPARE = new EnumProxy<>(HumanoidModel.ArmPose.class, true,
			(IArmPoseTransformer) TacticalItemAnimations::applyPREPAREPose);
	/**
	 * False makes this the only one-handed pose here.
	 */
	public static final EnumProxy<HumanoidModel.ArmPose> SLASH = new EnumProxy<>(HumanoidModel.ArmPose.class, false,
			(IArmPoseTransformer) TacticalItemAnimations::applySLASHPose);
}
