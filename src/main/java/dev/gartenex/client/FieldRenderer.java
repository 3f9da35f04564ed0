/*
 * Draws a tactical field entity as camera-facing textured quads. MOLOTOV fields use the flame
 * texture and short flickering flames on the ground. SIGNAL fields draw a rising, swaying column.
 * Other kinds fill a tall volume with smoke puffs that drift up and respawn at random spots each
 * cycle. Overall alpha fades in after spawn and out before the field's remaining time ends.
 */
package dev.gartenex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.gartenex.tactical.GrenadeKind;
import dev.gartenex.tactical.TacticalField;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

public final class FieldRenderer extends EntityRenderer<TacticalField> {
    private static final ResourceLocation SMOKE =
            new ResourceLocation("gartenex", "textures/entity/smoke.png");
    private static final ResourceLocation FLAME =
            new ResourceLocation("gartenex", "textures/entity/flame.png");

    public FieldRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override
    public ResourceLocation m_5478_(TacticalField entity) {
        // The same choice also picks the render type in m_7392_.
        return entity.kind() == GrenadeKind.MOLOTOV ? FLAME : SMOKE;
    }

    @Override
    public void m_7392_(TacticalField entity, float entityYaw, float partial, PoseStack pose,
                       MultiBufferSource buffers, int packedLight) {
        boolean signal = entity.kind() == GrenadeKind.SIGNAL, gas = entity.kind() == GrenadeKind.GAS;
        boolean sphere = entity.kind() != GrenadeKind.MOLOTOV;
        // Fades in over the first 8 ticks and out over the last 20 remaining: at age 4 with 10
        // remaining, alpha is 0.5 * 0.5 = 0.25.
        float alpha = Math.min(1, (entity.f_19797_ + partial) / 8)
                * Math.min(1, entity.remaining() / 20.0F);
        var consumer = buffers.m_6299_(RenderType.m_110473_(m_5478_(entity)));
        int puffs = sphere ? 32 : 28;
        float time = entity.f_19797_ + partial;
        for (int index = 0; index < puffs; index++) {
            // Golden-angle spiral spreads the puffs evenly over the disc
            double angle = index * 2.399963, distance;
            // The square root of the index fraction gives even coverage by area; 0.82 keeps puffs
            // inside the field's edge radius at that angle.
            distance = Math.sqrt((index + 0.5) / puffs) * entity.edgeRadius(angle) * 0.82;
            // rise cycles from 0 to 40 ticks, and each index is offset by 3 ticks so puffs do not
            // restart together.
            float appear = 1, rise = (time + index * 3) % 40;
            long generation = (long) Math.floor((time + index * 3) / 40);
            if (sphere && !signal) {
                // Each 40-tick cycle reseeds the puff to a new random position
                var random = RandomSource.m_216335_(entity.m_20148_().getMostSignificantBits()
                        ^ index * 341873128712L ^ generation * 132897987541L);
                angle = random.m_188500_() * Math.PI * 2;
                distance = Math.sqrt(random.m_188500_()) * entity.edgeRadius(angle) * 0.82;
                // Fade in over 6 ticks and out over the last 8: rise 3 gives 0.5, rise 36 gives
                // 0.5.
                appear = Math.min(1, rise / 6) * Math.min(1, (40 - rise) / 8);
            }
            float x = (float) (Math.cos(angle) * distance);
            float z = (float) (Math.sin(angle) * distance);
            // Smoke and signal quads start 3 tall; flames are 0.45 to 0.85 tall, depending on
            // index mod 5.
            float height = sphere ? 3.0F : 0.45F + (index % 5) * 0.10F;
            // Smoke sits in four layers 0.72 apart from 0.9; flames rest just above the ground at
            // half their height plus 0.04.
            float y = sphere ? 0.9F + (index % 4) * 0.72F : height / 2 + 0.04F;
            if (signal) {
                // Signal puffs stack 0.25 per index and sway sideways by up to 0.20.
                y = 0.5F + index * 0.25F;
                x += Mth.m_14031_(time * 0.025F + index * 0.3F) * 0.20F;
            }
            if (sphere && !signal) {
                y += rise * 0.007F;
                // Each smoke puff is tested against the block at its world position and skipped
                // when the test fails, so puffs are dropped rather than moved.
                if (!entity.m_9236_().m_8055_(BlockPos.m_274561_(
                        entity.m_20185_() + x, entity.m_20186_() + y, entity.m_20189_() + z))
                        .m_60812_(entity.m_9236_(), BlockPos.m_274561_(
                                entity.m_20185_() + x, entity.m_20186_() + y, entity.m_20189_() + z)).m_83281_()) {
                    continue;
                }
            }
            pose.m_85836_();
            pose.m_252880_(x, y, z);
            pose.m_252781_(this.f_114476_.m_253208_());
            float width = sphere ? (gas ? 2.1F : 3.1F) : 0.9F + (index % 3) * 0.25F;
            if (signal) { width = 1.1F + index * 0.035F; height = 1.4F; }
            float tone = sphere ? 0.64F + (index % 3) * 0.025F : 1;
            // Flames read the texture as four vertical frames, advancing every 3 ticks and offset
            // by index: time 9, index 2 gives frame 1, v 0.25 to 0.5.
            float top = sphere ? 0 : (float) (((int) (time / 3 + index)) % 4) / 4;
            float bottom = sphere ? 1 : top + 0.25F;
            quad(pose.m_85850_(), consumer, width, height,
                    signal ? 1 : gas ? 0.34F : tone,
                    signal ? 0.12F : gas ? 0.86F : sphere ? tone : 0.88F,
                    signal ? 0.08F : gas ? 0.18F : sphere ? tone : 0.45F,
                    alpha * appear * (signal ? 0.65F : sphere ? 0.86F : 0.91F), top, bottom,
                    sphere ? packedLight : 15728880);
            pose.m_85849_();
        }
        super.m_7392_(entity, entityYaw, partial, pose, buffers, packedLight);
    }

    /**
     * Builds a quad centred on the current pose origin, with u from 0 on the left to 1 on the
     * right and v from bottom at the lower edge to top at the upper edge.
     */
    private static void quad(PoseStack.Pose pose, VertexConsumer consumer, float width, float height,
                             float r, float g, float b, float a, float top, float bottom, int light) {
        vertex(pose, consumer, -width / 2, -height / 2, 0, bottom, r, g, b, a, light);
        vertex(pose, consumer, width / 2, -height / 2, 1, bottom, r, g, b, a, light);
        vertex(pose, consumer, width / 2, height / 2, 1, top, r, g, b, a, light);
        vertex(pose, consumer, -width / 2, height / 2, 0, top, r, g, b, a, light);
    }

    private static void vertex(PoseStack.Pose pose, VertexConsumer consumer, float x, float y, float u, float v,
                               float r, float g, float b, float a, int light) {
        consumer.m_252986_(pose.m_252922_(), x, y, 0).m_85950_(r, g, b, a).m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                .m_252939_(pose.m_252943_(), 0, 0, 1).m_5752_();
    }
}
