/*
 * Client-side item extension for the medkit that poses the third-person arms, moves the
 * first-person hand, and supplies the 3D item renderer. Both animations turn elapsed use into a
 * progress value from 0 to 40 whatever the item's use duration. The same 0.65 sine frequency
 * drives a shared tremor in each. The renderer is created on first request and reused afterwards.
 */
package dev.gartenex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.gartenex.item.MedkitItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/** Arm pose and first-person transform while a medkit is used, plus its item renderer. */
public final class MedkitClient implements IClientItemExtensions {
    private MedkitRenderer renderer;
    /**
     * Progress is elapsed use times 40 over the full duration. With a duration of 32 and 16 ticks
     * left, it is 16 * 40 / 32 = 20. The tremor swings by up to 0.15 and is added to one arm and
     * subtracted from the other, so the arms move in opposite directions.
     */
    private static final HumanoidModel.ArmPose MEDICAL_POSE = HumanoidModel.ArmPose.create("GARTENEX_MEDICAL", true, (model, living, arm) -> {
        float progress = (living.m_21211_().m_41779_() - living.m_21212_()) * 40f / living.m_21211_().m_41779_();
        float tremor = (float) Math.sin(progress * 0.65f) * 0.15f;
        model.f_102811_.f_104203_ = -1.20f + tremor;
        model.f_102811_.f_104204_ = -0.32f;
        model.f_102811_.f_104205_ = 0.12f;
        model.f_102812_.f_104203_ = -1.32f - tremor;
        model.f_102812_.f_104204_ = 0.38f;
        model.f_102812_.f_104205_ = -0.12f;
    });

    @Override public HumanoidModel.ArmPose getArmPose(LivingEntity living, InteractionHand hand, ItemStack stack) {
        // Gives the medical pose only to the hand actually using a medkit. Null otherwise leaves
        // the default pose.
        return living.m_6117_() && living.m_7655_() == hand && living.m_21211_().m_41720_() instanceof MedkitItem
                ? MEDICAL_POSE : null;
    }

    @Override
    public boolean applyForgeHandTransform(PoseStack pose, LocalPlayer player, HumanoidArm arm,
                                           ItemStack stack, float partialTick, float equipProgress,
                                           float swingProgress) {
        // Returning false leaves the usual hand transform when no medkit is in use or when this is
        // the other arm.
        if (!player.m_6117_() || !(player.m_21211_().m_41720_() instanceof MedkitItem)) return false;
        HumanoidArm activeArm = (player.m_7655_() == InteractionHand.MAIN_HAND
                ? player.m_5737_() : player.m_5737_().m_20828_());
        if (activeArm != arm) return false;
        // Unlike the arm pose, partialTick is added, so the first-person motion moves smoothly
        // between ticks.
        float progress = (player.m_21211_().m_41779_()
                - player.m_21212_() + partialTick) * 40f
                / player.m_21211_().m_41779_();
        // Quickly carry the kit to the torso, lower and tip the label, and keep a small tremor.
        float carry = Math.min(progress / 5f, 1.0f);
        float tremor = (float) Math.sin(progress * 0.65f);
        int side = arm == HumanoidArm.RIGHT ? 1 : -1;
        // At progress 2.5, carry is 0.5, so the sideways offset is side * 0.42. From progress 5 on
        // it stays at side * 0.32.
        pose.m_252880_(side * (0.52f - 0.20f * carry), -0.34f + 0.035f * tremor, -0.72f);
        pose.m_252781_(Axis.f_252529_.m_252977_(-12 + 3 * tremor));
        pose.m_252781_(Axis.f_252436_.m_252977_(side * -15));
        pose.m_252781_(Axis.f_252403_.m_252977_(side * (5 + 2 * tremor)));
        return true;
    }

    @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
        if (renderer == null) renderer = new MedkitRenderer(Minecraft.m_91087_());
        return renderer;
    }
}
