/*
 * Renders a thrown tomahawk by drawing its item stack with the fixed item display context, turned
 * to the entity yaw. While m_20068_() is false it spins about the X axis; once that returns true
 * it holds a fixed angle.
 */
package dev.gartenex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.gartenex.recon.ThrownTomahawk;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;

/** Renders the thrown tomahawk as its item, spinning while it flies and tilted once it has no gravity. */
public final class TomahawkRenderer extends EntityRenderer<ThrownTomahawk> {
    public TomahawkRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(ThrownTomahawk tomahawk) {
        return TextureAtlas.f_118259_;
    }

    @Override
    public void m_7392_(ThrownTomahawk tomahawk, float yaw, float partial, PoseStack pose,
            MultiBufferSource buffers, int light) {
        pose.m_85836_();
        pose.m_252781_(Axis.f_252436_.m_252977_(-yaw));
        // Spins 45 degrees per tick, and adding partial smooths the motion between ticks. Example:
        // at tick 3 with partial 0.5 the angle is 157.5 degrees.
        pose.m_252781_(Axis.f_252529_.m_252977_(tomahawk.m_20068_() ? 30F : (tomahawk.f_19797_ + partial) * 45F));
        // The stack comes from the entity each frame, so the flying model follows whatever
        // m_7846_() returns.
        Minecraft.m_91087_().m_91291_().m_269128_(tomahawk.m_7846_(), ItemDisplayContext.FIXED, light,
                OverlayTexture.f_118083_, pose, buffers, tomahawk.m_9236_(), tomahawk.m_19879_());
        pose.m_85849_();
        // The pose is popped before the superclass call, so its default rendering sees the
        // untouched pose.
        super.m_7392_(tomahawk, yaw, partial, pose, buffers, light);
    }
}
