/*
 * Draws a door lock entity as the LOCK item model in the FIXED display context, turned to the
 * entity's yaw and drawn at half size. The entity has no mesh of its own; all of its geometry
 * comes from the item renderer.
 */
package dev.gartenex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.gartenex.support.DoorLockEntity;
import dev.gartenex.support.SupportContent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class DoorLockRenderer extends EntityRenderer<DoorLockEntity> {
    public DoorLockRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(DoorLockEntity entity) {
        return InventoryMenu.f_39692_;
    }

    @Override
    public void m_7392_(DoorLockEntity entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers,
                        int packedLight) {
        // The push and pop keep the rotation and scale local to the item drawing, so the pose
        // handed to the base renderer afterwards is unchanged.
        pose.m_85836_();
        // Rotates about the vertical axis by the negated yaw so the item faces the same way as the
        // entity.
        pose.m_252781_(Axis.f_252436_.m_252977_(-yaw));
        pose.m_85841_(0.5F, 0.5F, 0.5F);
        // The entity's level and id are passed along with the stack, so the item render is tied to
        // this entity.
        Minecraft.m_91087_().m_91291_().m_269128_(new ItemStack(SupportContent.LOCK.get()), ItemDisplayContext.FIXED,
                packedLight, OverlayTexture.f_118083_, pose, buffers, entity.m_9236_(), entity.m_19879_());
        pose.m_85849_();
        // Called after the pop, so the base renderer's own drawing uses the original, unscaled
        // pose.
        super.m_7392_(entity, yaw, partialTick, pose, buffers, packedLight);
    }
}
