// Stand-in for Minecraft 1.20.1's PlayerRenderer: only what the mod calls; not the real game.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class PlayerRenderer extends EntityRenderer<AbstractClientPlayer> {
    private final PlayerModel<AbstractClientPlayer> model;

    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context);
        this.model = new PlayerModel<>(LayerDefinition.m_171565_(
                PlayerModel.m_170825_(CubeDeformation.NONE, slim), 64, 64).m_171564_(), slim);
        this.f_114477_ = 0.5F;
    }

    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer player) {
        return player.m_108560_();
    }

    public void m_117770_(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player) {
        renderHand(pose, buffers, light, player, model.f_102811_, model.rightSleeve);
    }

    public void m_117813_(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player) {
        renderHand(pose, buffers, light, player, model.f_102812_, model.leftSleeve);
    }

    private void renderHand(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player,
                            ModelPart arm, ModelPart sleeve) {
        // Unlike the game, this does not set part visibility from the player's settings and does
        // not zero attackTime or swimAmount before posing the arm.
        model.crouching = false;
        model.m_6973_(player, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        arm.f_104203_ = 0.0F;
        arm.m_104301_(pose, buffers.m_6299_(RenderType.m_110446_(m_5478_(player))), light, OverlayTexture.f_118083_);
        sleeve.f_104203_ = 0.0F;
        sleeve.m_104301_(pose, buffers.m_6299_(RenderType.m_110473_(m_5478_(player))), light, OverlayTexture.f_118083_);
    }
}
