/*
 * Renders a C4Charge entity as a C4 item stack. The stack is turned to the charge's face(), scaled
 * to 0.7 and raised, and the base entity rendering then runs on the restored pose.
 */
package dev.gartenex.client;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.gartenex.tactical.C4Charge;
import dev.gartenex.tactical.TacticalContent;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class C4Renderer extends EntityRenderer<C4Charge> {
    private final ItemRenderer items;

    public C4Renderer(EntityRendererProvider.Context context) {
        super(context);
        items = context.m_174025_();
    }

    @Override
    public void m_7392_(C4Charge entity, float yaw, float partialTick,
                       PoseStack pose, MultiBufferSource buffers, int light) {
        // The transforms stay between m_85836_ and m_85849_, so super.m_7392_ receives the pose as
        // it was passed in.
        pose.m_85836_();
        pose.m_252781_(entity.face().m_253075_());
        pose.m_85841_(0.7F, 0.7F, 0.7F);
        // The offset comes after the scale, so it is in scaled units: 0.5 moves the stack 0.35.
        pose.m_85837_(0.0D, 0.5D, 0.0D);
        // A fresh stack is created on every render call.
        items.m_269128_(new ItemStack(TacticalContent.C4.get()), ItemDisplayContext.NONE,
                light, OverlayTexture.f_118083_, pose, buffers, entity.m_9236_(), entity.m_19879_());
        pose.m_85849_();
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(C4Charge entity) {
        // Returns TextureAtlas.f_118259_, because the model is drawn through the item renderer
        // rather than from a texture of its own.
        return TextureAtlas.f_118259_;
    }
}
