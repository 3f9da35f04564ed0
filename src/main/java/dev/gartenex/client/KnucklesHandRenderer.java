/*
 * Replaces the first-person hand drawing whenever the hand's stack is brass knuckles: the Forge
 * hand-render event is handled here, the knuckles animation transform is applied, a bare fist is
 * drawn with the item on top, and the vanilla hand is cancelled. The fist helper draws the
 * player's own skin arm from the FirstPersonCamo model. If a camo chest piece is worn, it also
 * draws the matching CamoArmorModel sleeve over that arm. While the main hand holds knuckles and
 * the off hand is empty, a second mirrored fist is drawn so both hands show.
 */
package dev.gartenex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.gartenex.item.CamoArmorItem;
import dev.gartenex.update.BrassKnucklesItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** First-person brass knuckles: draws the fist together with the item in place of the vanilla hand. */
@Mod.EventBusSubscriber(modid = "gartenex", value = Dist.CLIENT)
public final class KnucklesHandRenderer {

    private KnucklesHandRenderer() {
    }

    /** Equip and swing animation shared by the knuckles hand. */
    private static final TacticalItemAnimations ANIMATION =
            new TacticalItemAnimations(TacticalItemAnimations.Style.KNUCKLES);

    /**
     * Returns without cancelling when there is no local player or the stack is not brass knuckles,
     * so other items still get the default hand. The main hand maps to the player's m_5737_ arm
     * and the off hand to that arm's m_20828_, so a left-handed player gets the left context and
     * mirrored offsets.
     */
    @SubscribeEvent
    public static void hand(RenderHandEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || !(event.getItemStack().m_41720_() instanceof BrassKnucklesItem)) return;

        HumanoidArm arm = event.getHand() == InteractionHand.MAIN_HAND
                ? player.m_5737_() : player.m_5737_().m_20828_();
        boolean left = arm == HumanoidArm.LEFT;

        PoseStack pose = event.getPoseStack();
        pose.m_85836_();
        // The animation transform runs before both the fist and the item, so they share one equip
        // and swing motion and stay aligned.
        ANIMATION.applyForgeHandTransform(pose, player, arm, event.getItemStack(),
                event.getPartialTick(), event.getEquipProgress(), event.getSwingProgress());
        fist(player, arm, pose, event.getMultiBufferSource(), event.getPackedLight());
        mc.m_91290_().m_234586_().m_269530_(player, event.getItemStack(),
                left ? ItemDisplayContext.FIRST_PERSON_LEFT_HAND : ItemDisplayContext.FIRST_PERSON_RIGHT_HAND,
                left, pose, event.getMultiBufferSource(), event.getPackedLight());
        pose.m_85849_();
        // The second fist is only drawn during the main-hand event, so it appears once per frame
        // rather than once per hand.
        if (event.getHand() == InteractionHand.MAIN_HAND && player.m_21206_().m_41619_()) {
            // An empty off hand is drawn as a second fist.
            int sign = left ? -1 : 1;
            pose.m_85836_();
            pose.m_85837_(-sign * 0.36, -0.40, -0.55);
            pose.m_252781_(Axis.f_252436_.m_252977_(-sign * 20));
            fist(player, arm.m_20828_(), pose, event.getMultiBufferSource(), event.getPackedLight());
            pose.m_85849_();
        }
        // Cancelling stops Forge's default hand and item rendering for this hand, which would
        // otherwise draw a second copy.
        event.setCanceled(true);
    }

    /**
     * Draws nothing when m_20145_ is true. The skin model is the slim or wide variant from the
     * player's m_108564_ value.
     */
    private static void fist(AbstractClientPlayer player, HumanoidArm arm, PoseStack pose,
                             MultiBufferSource buffers, int light) {
        if (player.m_20145_()) return;
        boolean right = arm == HumanoidArm.RIGHT;
        PlayerModel<AbstractClientPlayer> model = FirstPersonCamo.skin(player.m_108564_().equals("slim"));
        ModelPart part = right ? model.f_102811_ : model.f_102812_;
        // The six part fields are zeroed and the part is made visible, so the fist's placement
        // comes only from the pose set below.
        part.f_104203_ = part.f_104204_ = part.f_104205_ = 0f;
        part.f_104200_ = part.f_104201_ = part.f_104202_ = 0f;
        part.f_104207_ = true;

        pose.m_85836_();
        // Fixed offset and tilt that place the fist behind the held item.
        pose.m_85837_(right ? 0.05 : -0.05, 0.04, 0.10);
        pose.m_252781_(Axis.f_252529_.m_252977_(125f));
        pose.m_85841_(0.8f, 0.8f, 0.8f);
        VertexConsumer skinConsumer = buffers.m_6299_(RenderType.m_110446_(player.m_108560_()));
        part.m_104301_(pose, skinConsumer, light, OverlayTexture.f_118083_);
        ItemStack armor = player.m_6844_(EquipmentSlot.CHEST);
        // With a camo chest piece, the sleeve on the same side is drawn after the skin, under the
        // same pose, textured by PatchTextures from the armour's base texture.
        if (armor.m_41720_() instanceof CamoArmorItem armored) {
            ModelPart camoSleeve = right ? CamoArmorModel.firstPerson().f_102811_ : CamoArmorModel.firstPerson().f_102812_;
            camoSleeve.m_104315_(part);
            camoSleeve.f_104207_ = true;
            camoSleeve.m_104301_(pose, buffers.m_6299_(RenderType.m_110431_(new ResourceLocation(PatchTextures.texture(armor, armored.baseTexture())))), light, OverlayTexture.f_118083_);
        }
        pose.m_85849_();
    }
}
