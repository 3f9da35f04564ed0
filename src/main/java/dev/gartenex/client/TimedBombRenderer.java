/*
 * Renders a timed bomb entity as the bomb item with a small countdown, or the text SAFE, drawn
 * above it. The first pose push turns both parts to the entity yaw. An inner push and pop keep the
 * item's half-block lift from shifting the text. The text is then laid flat, shrunk and drawn at
 * full brightness.
 */
package dev.gartenex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.gartenex.bomb.BombContent;
import dev.gartenex.bomb.TimedBomb;

import java.util.Locale;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class TimedBombRenderer extends EntityRenderer<TimedBomb> {
    private final ItemRenderer items;

    public TimedBombRenderer(EntityRendererProvider.Context context) {
        super(context);
        items = context.m_174025_();
        f_114477_ = 0.4F;
    }

    @Override
    public void m_7392_(TimedBomb bomb, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        pose.m_252781_(Axis.f_252436_.m_252977_(-yaw));
        pose.m_85836_();
        pose.m_85837_(0D, 0.5D, 0D);
        // A fresh ItemStack of the bomb item is built on every frame, so the model never reflects
        // the entity's own data.
        items.m_269128_(new ItemStack(BombContent.BOMB.get()), ItemDisplayContext.NONE, light, OverlayTexture.f_118083_, pose, buffers,
                bomb.m_9236_(), bomb.m_19879_());
        pose.m_85849_();

        // These offsets start from the yaw-only frame, because the item's 0.5 lift was popped just
        // above.
        pose.m_85837_(0D, 0.345D, -0.135D);
        pose.m_252781_(Axis.f_252529_.m_252977_(90F));
        pose.m_85841_(0.006F, 0.006F, 0.006F);
        int ticks = bomb.remainingTicks();
        // Shows whole seconds, then ticks % 20 * 5 as a two-digit fraction, assuming 20 ticks per
        // second. Example: 65 ticks shows 03:25.
        String text = bomb.defused() ? "SAFE" : String.format(Locale.ROOT, "%02d:%02d", ticks / 20, ticks % 20 * 5);
        Font font = m_114481_();
        // Negative half the text width centres the string. 0xF000F0 is passed as a fixed light
        // value instead of the entity's light.
        font.m_271703_(text, -font.m_92895_(text) / 2F, -4F, bomb.defused() ? 0xFF83E06B : 0xFFFF6F4D, false,
                pose.m_85850_().m_252922_(), buffers, Font.DisplayMode.NORMAL, 0, 0xF000F0);
        pose.m_85849_();
        super.m_7392_(bomb, yaw, partial, pose, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(TimedBomb bomb) {
        return TextureAtlas.f_118259_;
    }
}
