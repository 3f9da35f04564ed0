/*
 * Draws a thrown TacticalGrenade as its item model: lifted slightly, spinning on two axes at rates
 * tied to its age, and shrunk to 65 percent. The transforms sit between a pose push and pop, so
 * they don't carry into the base renderer call.
 */
package dev.gartenex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.gartenex.tactical.TacticalGrenade;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;

public final class GrenadeRenderer extends EntityRenderer<TacticalGrenade> {
    private final ItemRenderer items;

    public GrenadeRenderer(EntityRendererProvider.Context context) {
        super(context);
        items = context.m_174025_();
    }

    @Override
    public void m_7392_(TacticalGrenade grenade, float yaw, float partialTick, PoseStack pose,
                        MultiBufferSource buffers, int light) {
        pose.m_85836_();
        pose.m_85837_(0.0, 0.10, 0.0);
        // The angles grow with age plus partial tick so the spin stays smooth between ticks. At
        // tick 10 with partial 0.5 they are 178.5 and 84 degrees.
        pose.m_252781_(Axis.f_252529_.m_252977_((grenade.f_19797_ + partialTick) * 17.0F));
        pose.m_252781_(Axis.f_252436_.m_252977_((grenade.f_19797_ + partialTick) * 8.0F));
        pose.m_85841_(0.65F, 0.65F, 0.65F);
        items.m_269128_(grenade.m_7846_(), ItemDisplayContext.FIXED, light,
                OverlayTexture.f_118083_, pose, buffers, grenade.m_9236_(), grenade.m_19879_());
        pose.m_85849_();
        super.m_7392_(grenade, yaw, partialTick, pose, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(TacticalGrenade grenade) {
        // Returns the block atlas, though the drawing itself goes through the item renderer.
        return TextureAtlas.f_118259_;
    }
}
