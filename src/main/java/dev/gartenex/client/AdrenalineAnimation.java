/*
 * Animates the arms while an AdrenalineItem or MedicalItem is in use. The animation is drawn on
 * two paths. getArmPose hands the INJECT pose to the humanoid model, which moves both arms by a
 * smoothstep factor. The first-person path uses two calls: applyForgeHandTransform offsets the arm
 * on the side of the hand from m_7655_(), and forearm draws the opposite arm from a
 * RenderHandEvent. All three compute the same 0-to-20 age from the use counters, so their phases
 * line up, and none of them acts unless active(player) holds.
 */
package dev.gartenex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.gartenex.expansion.MedicalItem;
import dev.gartenex.operations.AdrenalineItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class AdrenalineAnimation implements IClientItemExtensions {
    /**
     * Incremented each time applyForgeHandTransform passes both of its checks; nothing in this
     * class reads or resets it.
     */
    public static int renderedFrames;
    private static final HumanoidModel.ArmPose INJECT = HumanoidModel.ArmPose.create("GARTENEX_INJECT", true, (model, entity, arm) -> {
        // Maps progress through the use onto 0..20 whatever the item's total: with m_41779_() = 40
        // and m_21212_() = 30, age is (40 - 30) * 20 / 40 = 5, so lift has just reached 1. No
        // partial tick is available here, so this pose changes only once per tick.
        float age = (entity.m_21211_().m_41779_() - entity.m_21212_()) * 20.0F / entity.m_21211_().m_41779_();
        float lift = progress(age, 0, 5);
        // injecting is the arm passed in and braced is the other one; side flips the signs of the
        // last two angles so left-arm use mirrors right-arm use.
        ModelPart injecting = arm == HumanoidArm.RIGHT ? model.f_102811_ : model.f_102812_;
        ModelPart braced = arm == HumanoidArm.RIGHT ? model.f_102812_ : model.f_102811_;
        int side = arm == HumanoidArm.RIGHT ? 1 : -1;
        // Every value scales linearly with lift, so at lift 0 all six are zero and at lift 1 they
        // take the listed constants.
        injecting.f_104203_ = -1.05F * lift;
        injecting.f_104204_ = -side * 0.8F * lift;
        injecting.f_104205_ = side * 0.3F * lift;
        braced.f_104203_ = -1.45F * lift;
        braced.f_104204_ = side * 0.25F * lift;
        braced.f_104205_ = -side * 0.45F * lift;
    });

    /**
     * Smoothstep over the window [start, start + length]: t is the position in the window, bounded
     * by Mth.m_14036_ with 0 and 1, and is shaped by t*t*(3 - 2t). For example, progress(2.5, 0,
     * 5) has t = 0.5 and returns 0.5, while progress(1, 0, 5) has t = 0.2 and returns 0.104.
     */
    private static float progress(float age, float start, float length) {
        float t = Mth.m_14036_((age - start) / length, 0.0F, 1.0F);
        return t * t * (3.0F - 2.0F * t);
    }

    /**
     * Needs m_6117_() to be true and the item from m_21211_() to be one of the two injecting item
     * types.
     */
    private static boolean active(LivingEntity player) {
        return player.m_6117_() && (player.m_21211_().m_41720_() instanceof AdrenalineItem || player.m_21211_().m_41720_() instanceof MedicalItem);
    }

    @Override
    public HumanoidModel.ArmPose getArmPose(LivingEntity player, InteractionHand hand, ItemStack stack) {
        // Only the hand matching m_7655_() gets INJECT; the other hand gets null.
        return active(player) && player.m_7655_() == hand ? INJECT : null;
    }

    @Override
    @SuppressWarnings("removal")
    public boolean applyForgeHandTransform(PoseStack poseStack, LocalPlayer player, HumanoidArm arm, ItemStack stack,
                                           float partialTick, float equipProgress, float swingProgress) {
        if (!active(player)) {
            return false;
        }
        // Resolves the hand to a side: the main hand uses m_5737_() and the off hand uses its
        // m_20828_() counterpart. Only that arm is transformed.
        HumanoidArm usedArm = player.m_7655_() == InteractionHand.MAIN_HAND
                ? player.m_5737_() : player.m_5737_().m_20828_();
        if (usedArm != arm) {
            return false;
        }
        renderedFrames++;

        // The same age as in INJECT, plus partialTick, so the first-person motion interpolates
        // between ticks.
        float age = (player.m_21211_().m_41779_() - player.m_21212_() + partialTick) * 20.0F
                / player.m_21211_().m_41779_();
        // Three phases on the 0..20 scale: lift runs from 0 to 5, inject from 6 to 12 and idle
        // from 16 to 20. In the gaps from 5 to 6 and from 12 to 16 the pose holds still.
        float lift = progress(age, 0, 5);
        float inject = progress(age, 6, 6);
        float idle = progress(age, 16, 4);
        int side = arm == HumanoidArm.RIGHT ? 1 : -1;

        // Once age reaches 20 every phase is 1, giving x = side * 0.36, y = -0.38 and z = -0.68.
        // Only x is mirrored by side.
        poseStack.m_85837_(
                side * (0.56 - 0.28 * lift + 0.08 * idle),
                -0.52 + 0.19 * lift - 0.05 * idle,
                -0.72 - 0.04 * inject + 0.08 * idle
        );
        // The rotations follow lift alone and reach -side*70, side*18 and -12 at lift 1, so the
        // inject and idle phases only translate.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-side * 70 * lift));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(side * 18 * lift));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-12 * lift));
        return true;
    }

    /**
     * For each RenderHandEvent, the event of the hand not in use is cancelled. The event of the
     * hand in use also draws the opposite arm through the PlayerRenderer, angled across the view.
     */
    public static void forearm(RenderHandEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || player.m_20145_() || !active(player)) {
            return;
        }
        // Cancelling the other hand's event stops its normal render; the support arm drawn below
        // takes its place.
        if (event.getHand() != player.m_7655_()) {
            event.setCanceled(true);
            return;
        }

        EntityRenderer<? super LocalPlayer> renderer = minecraft.m_91290_().m_114382_(player);
        // The arm-drawing calls below exist only on PlayerRenderer; any other renderer skips the
        // support arm.
        if (!(renderer instanceof PlayerRenderer skin)) {
            return;
        }

        HumanoidArm usedArm = player.m_7655_() == InteractionHand.MAIN_HAND
                ? player.m_5737_() : player.m_5737_().m_20828_();
        HumanoidArm supportArm = usedArm.m_20828_();
        int side = usedArm == HumanoidArm.RIGHT ? 1 : -1;
        float age = (player.m_21211_().m_41779_() - player.m_21212_() + event.getPartialTick()) * 20.0F
                / player.m_21211_().m_41779_();
        float lift = progress(age, 0, 5);
        float idle = progress(age, 16, 4);

        PoseStack poseStack = event.getPoseStack();
        poseStack.m_85836_();
        // x sits opposite usedArm. y starts 0.25 lower and rises with lift, from -0.70 at lift 0
        // to -0.45 at lift 1, then gains 0.08 more as idle completes.
        poseStack.m_85837_(-side * 0.16, -0.45 - 0.25 * (1.0F - lift) + 0.08 * idle, -0.72);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-90));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(side * 65));
        // Shifts by 0.3125 toward the support arm's side before drawing; m_117770_ is used for a
        // right support arm and m_117813_ for a left one.
        poseStack.m_85837_(supportArm == HumanoidArm.RIGHT ? 0.3125 : -0.3125, -0.125, 0);
        if (supportArm == HumanoidArm.RIGHT) {
            skin.m_117770_(poseStack, event.getMultiBufferSource(), event.getPackedLight(), player);
        } else {
            skin.m_117813_(poseStack, event.getMultiBufferSource(), event.getPackedLight(), player);
        }
        // Matches the m_85836_ call above; keep the two paired if steps are added in between.
        poseStack.m_85849_();
    }
}
