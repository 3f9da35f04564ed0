/*
 * Draws the expansion entities by rendering item models instead of dedicated entity models, and
 * also supplies the parachute geometry used by ExpansionClient. The render method picks an item
 * stack and transform from the entity's class, draws it, and adds extra boxes for placed shields.
 * Turrets are drawn from two separately registered models so the gun can pitch independently of
 * the base. canopy builds the parachute from triangles plus cord lines and is shared by the
 * third-person and first-person paths.
 */
package dev.gartenex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.gartenex.expansion.ExpansionContent;
import dev.gartenex.expansion.PlacedShield;
import dev.gartenex.expansion.ThrownWeapon;
import dev.gartenex.expansion.TrainingTarget;
import dev.gartenex.expansion.TurretEntity;
import dev.gartenex.fieldgear.FieldContent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class ExpansionRenderer<T extends Entity> extends EntityRenderer<T> {
    public ExpansionRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return TextureAtlas.f_118259_;
    }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        // Every branch starts from the entity's yaw, turned half around to face the way item
        // models expect.
        pose.m_252781_(Axis.f_252436_.m_252977_(180 - yaw));
        ItemStack stack;
        if (entity instanceof ThrownWeapon thrown) {
            stack = thrown.m_7846_();
            if (thrown.spear()) {
                pose.m_252781_(Axis.f_252436_.m_252977_(180));
            }
            // Spears point along their pitch; a thrown entity for which m_20068_ is true stays
            // flat; anything else tumbles 60 degrees per tick, so 3.5 ticks in it has turned 210
            // degrees.
            pose.m_252781_(Axis.f_252529_.m_252977_(thrown.spear() ? 90 + thrown.m_146909_() : thrown.m_20068_() ? 0 : (thrown.f_19797_ + partialTick) * 60));
            pose.m_85841_(thrown.spear() ? 1.8F : 0.8F, thrown.spear() ? 1.8F : 0.8F, thrown.spear() ? 1.8F : 0.8F);
        } else if (entity instanceof TurretEntity turret) {
            stack = new ItemStack(turret.item());
            pose.m_85837_(0, 0.7, 0);
            pose.m_85841_(1.5F, 1.5F, 1.5F);
        } else if (entity instanceof TrainingTarget target) {
            stack = new ItemStack(ExpansionContent.TARGET_ITEM.get());
            pose.m_85837_(0, 0.9, 0);
            if (target.down()) {
                pose.m_252781_(Axis.f_252529_.m_252977_(80));
            }
            pose.m_85841_(1.8F, 1.8F, 1.8F);
        } else {
            stack = new ItemStack(FieldContent.RIOT_SHIELD.get());
            pose.m_85837_(0, 0.92, 0);
            pose.m_85841_(1.85F, 1.85F, 1.85F);
        }
        if (entity instanceof TurretEntity turret) {
            Minecraft mc = Minecraft.m_91087_();
            // The registry path must match one of the "<kind>_base"/"<kind>_gun" models registered
            // in ExpansionClient.models.
            String id = ForgeRegistries.ITEMS.getKey(turret.item()).m_135815_();
            var base = mc.m_91304_().m_119422_(new ModelResourceLocation("gartenex", id + "_base", "inventory"));
            var gun = mc.m_91304_().m_119422_(new ModelResourceLocation("gartenex", id + "_gun", "inventory"));
            // The base is drawn before the pivot transform, so only the gun pitches.
            mc.m_91291_().m_115143_(stack, ItemDisplayContext.FIXED, false, pose, buffers, light, OverlayTexture.f_118083_, base);
            // Pitch the gun around its pivot above the base.
            pose.m_85837_(0, 0.25, 0);
            pose.m_252781_(Axis.f_252529_.m_252977_(-turret.m_146909_()));
            pose.m_85837_(0, -0.25, 0);
            mc.m_91291_().m_115143_(stack, ItemDisplayContext.FIXED, false, pose, buffers, light, OverlayTexture.f_118083_, gun);
        } else {
            Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.FIXED, light, OverlayTexture.f_118083_, pose, buffers, entity.m_9236_(), entity.m_19879_());
        }
        // Adds two flat boxes low on the shield, on either side of its centre.
        if (entity instanceof PlacedShield) {
            VertexConsumer v = buffers.m_6299_(RenderType.m_110458_(new ResourceLocation("gartenex", "textures/misc/field_white.png")));
            box(pose, v, -0.22F, -0.5F, -0.26F, -0.16F, -0.35F, 0.24F, light);
            box(pose, v, 0.16F, -0.5F, -0.26F, 0.22F, -0.35F, 0.24F, light);
        }
        pose.m_85849_();
        // The pose is popped first so the superclass draws in the entity's untransformed space.
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
    }

    private static void box(PoseStack pose, VertexConsumer v, float x1, float y1, float z1, float x2, float y2, float z2, int light) {
        RiotShieldRenderer.box(pose, v, x1, y1, z1, x2, y2, z2, 58, 65, 58, light);
    }

    public static void parachute(RenderPlayerEvent.Post event) {
        canopy(event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight());
    }

    /**
     * Expects the pose to sit at the player's feet; the canopy is raised 2.8 blocks above that.
     */
    public static void canopy(PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        pose.m_85837_(0, 2.8, 0);
        VertexConsumer buffer = buffers.m_6299_(RenderType.m_110458_(new ResourceLocation("gartenex", "textures/entity/parachute.png")));
        PoseStack.Pose matrix = pose.m_85850_();
        // Eight 45-degree slices of radius 1.8 form a low cone with its apex 0.55 up. Each slice
        // repeats the apex vertex, so a quad buffer draws it as a triangle.
        for (int i = 0; i < 8; i++) {
            double a = i * Math.PI / 4;
            double b = (i + 1) * Math.PI / 4;
            float x1 = (float) Math.cos(a) * 1.8F;
            float z1 = (float) Math.sin(a) * 1.8F;
            float x2 = (float) Math.cos(b) * 1.8F;
            float z2 = (float) Math.sin(b) * 1.8F;
            vertex(buffer, matrix, 0, 0.55F, 0, 0.5F, 0, light);
            vertex(buffer, matrix, x1, 0, z1, 0, 1, light);
            vertex(buffer, matrix, x2, 0, z2, 1, 1, light);
            vertex(buffer, matrix, 0, 0.55F, 0, 0.5F, 0, light);
        }
        VertexConsumer lines = buffers.m_6299_(RenderType.m_110504_());
        // Four cords at 45, 135, 225 and 315 degrees run from radius 1.6 at the rim down to radius
        // 0.32, 1.5 below it, meeting above the player.
        for (int i = 0; i < 4; i++) {
            double a = Math.PI / 4 + i * Math.PI / 2;
            float x = (float) Math.cos(a) * 1.6F;
            float z = (float) Math.sin(a) * 1.6F;
            lines.m_252986_(matrix.m_252922_(), x, 0, z).m_6122_(220, 213, 176, 255).m_252939_(matrix.m_252943_(), 0, -1, 0).m_5752_();
            lines.m_252986_(matrix.m_252922_(), x * 0.2F, -1.5F, z * 0.2F).m_6122_(220, 213, 176, 255).m_252939_(matrix.m_252943_(), 0, -1, 0).m_5752_();
        }
        pose.m_85849_();
    }

    /**
     * The parameter v is the second texture coordinate, and the normal always points up.
     */
    private static void vertex(VertexConsumer buffer, PoseStack.Pose p, float x, float y, float z, float u, float v, int light) {
        buffer.m_252986_(p.m_252922_(), x, y, z).m_6122_(255, 255, 255, 255).m_7421_(u, v).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(p.m_252943_(), 0, 1, 0).m_5752_();
    }
}
