/*
 * Replaces the first-person arm drawing when the player's chest slot holds a CamoArmorItem. The
 * handler runs at lowest priority, draws the bare arm from the player's own skin, then draws the
 * matching camo sleeve over it, and cancels the event so the default arm is not drawn as well. Two
 * player models, one per arm width, are built on first use and kept in static fields for later
 * frames. The sleeve part copies the arm part's pose so the two line up.
 */
package dev.gartenex.client;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.gartenex.item.CamoArmorItem;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class FirstPersonCamo {
    private static PlayerModel<AbstractClientPlayer> regular;
    private static PlayerModel<AbstractClientPlayer> slim;

    private FirstPersonCamo() {
    }

    // Lazily bakes one player model per arm width and reuses it.
    static PlayerModel<AbstractClientPlayer> skin(boolean narrow) {
        if (narrow) {
            if (slim == null) {
                // The narrow-arm flag goes to both the mesh builder and the model, and 64 by 64 is
                // the texture size given to the layer.
                slim = new PlayerModel<>(LayerDefinition.m_171565_(
                        PlayerModel.m_170825_(new CubeDeformation(0.0F), true), 64, 64).m_171564_(), true);
            }
            return slim;
        }
        if (regular == null) {
            regular = new PlayerModel<>(LayerDefinition.m_171565_(
                    PlayerModel.m_170825_(new CubeDeformation(0.0F), false), 64, 64).m_171564_(), false);
        }
        return regular;
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void render(RenderArmEvent event) {
        AbstractClientPlayer player = event.getPlayer();
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        // Returns without drawing for any other chest item or when either player check holds, so
        // the arm renders as usual.
        if (!(chest.m_41720_() instanceof CamoArmorItem chestplate)
                || player.m_20145_() || player.m_5833_()) {
            return;
        }
        // Picks the narrow-arm model when the player's skin model name is "slim", so the sleeve
        // fits the arm width.
        PlayerModel<AbstractClientPlayer> skin = skin(player.m_108564_().equals("slim"));
        // Poses the model with zeroed animation inputs so the arm starts from a neutral pose.
        skin.m_6973_(player, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        ModelPart hand = event.getArm() == HumanoidArm.RIGHT ? skin.f_102811_ : skin.f_102812_;
        // The model is cached and shared, so the arm's rotation is zeroed and it is forced visible
        // on every call.
        hand.f_104203_ = 0.0F;
        hand.f_104207_ = true;
        PoseStack pose = event.getPoseStack();
        MultiBufferSource buffers = event.getMultiBufferSource();
        hand.m_104301_(pose, buffers.m_6299_(RenderType.m_110446_(player.m_108560_())),
                event.getPackedLight(), OverlayTexture.f_118083_);
        CamoArmorModel sleeve = CamoArmorModel.firstPerson();
        ModelPart plate = event.getArm() == HumanoidArm.RIGHT
                ? sleeve.f_102811_ : sleeve.f_102812_;
        // Copies the arm's pose onto the sleeve so the armor sits exactly on the arm just drawn.
        plate.m_104315_(hand);
        plate.f_104207_ = true;
        ResourceLocation texture = new ResourceLocation(
                PatchTextures.texture(chest, chestplate.baseTexture()));
        plate.m_104301_(pose, buffers.m_6299_(RenderType.m_110431_(texture)),
                event.getPackedLight(), OverlayTexture.f_118083_);
        // Cancelling stops the default arm from also being drawn over this one.
        event.setCanceled(true);
    }
}
