// Stand-in for Minecraft 1.20.1's ItemInHandRenderer: only what the mod calls; not the real game.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;

public class ItemInHandRenderer {
    private final ItemRenderer itemRenderer;

    public ItemInHandRenderer(ItemRenderer itemRenderer) {
        this.itemRenderer = itemRenderer;
    }

    public void m_269530_(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand,
                          PoseStack pose, MultiBufferSource buffers, int light) {
        if (stack.m_41619_()) {
            return;
        }
        // The left-hand flag is dropped and the seed omits the display context's ordinal, which
        // the real renderer adds to the entity id.
        itemRenderer.m_269128_(stack, context, light, OverlayTexture.f_118083_, pose, buffers,
                entity == null ? null : entity.m_9236_(), entity == null ? 0 : entity.m_19879_());
    }

    /** One first-person frame: each hand posts RenderHandEvent, then draws its item unless a handler cancelled it. */
    public void renderHandsWithItems(float partialTick, PoseStack pose, MultiBufferSource buffers, LocalPlayer player, int light) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.m_21120_(hand);
            // Swing and equip progress are always 0 here.
            if (MinecraftForge.EVENT_BUS.post(new RenderHandEvent(hand, pose, buffers, light, partialTick, player.m_146909_(), 0.0F, 0.0F, stack))) continue;
            boolean left = (hand == InteractionHand.MAIN_HAND ? player.m_5737_() : player.m_5737_().m_20828_()) == HumanoidArm.LEFT;
            m_269530_(player, stack, left ? ItemDisplayContext.FIRST_PERSON_LEFT_HAND : ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, left, pose, buffers, light);
        }
    }
}
