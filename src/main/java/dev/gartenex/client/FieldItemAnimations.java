/*
 * Positions field items in first person according to their kind. Every kind first gets a base
 * offset that moves with the equip progress. A kind then adds its own offset, and an active item
 * gets a wobble, a scale or a tilt. Each value is derived fresh from ticks and partial, so nothing
 * is kept between frames.
 */
package dev.gartenex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.gartenex.fieldgear.FieldActions;
import dev.gartenex.fieldgear.FieldItem;

import java.util.function.Supplier;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class FieldItemAnimations implements IClientItemExtensions {
    private final Supplier<FieldItem.Kind> kind;
    public FieldItemAnimations(Supplier<FieldItem.Kind> kind) { this.kind = kind; }
    /**
     * Returns true after applying its own transform; side mirrors every x offset and angle for the
     * left arm.
     */
    @Override public boolean applyForgeHandTransform(PoseStack pose, LocalPlayer player, HumanoidArm arm, ItemStack stack, float partial, float equip, float swing) {
        int side = arm == HumanoidArm.RIGHT ? 1 : -1;
        var kind = this.kind.get();
        // Active either during the local press or from the stack's state, so the pose shows for
        // both sources.
        boolean active = FieldClient.holding(kind) || FieldActions.visualActive(player, stack);
        float time = player.f_19797_ + partial;
        // equip 0 keeps the item at -0.52; equip 1 lowers it by 0.60.
        pose.m_85837_(side * 0.56, -0.52 - equip * 0.60, -0.72);
        switch (kind) {
            case SAW -> {
                pose.m_85837_(-side * 0.12, 0.04, -0.08);
                if (active) {
                    // Small jitter at two different rates, with x at 5.3 and y at 6.0, plus a
                    // fixed push forward while active.
                    pose.m_85837_(Mth.m_14031_(time * 5.3F) * 0.008, Mth.m_14089_(time * 6.0F) * 0.012, -0.12);
                    pose.m_252781_(Axis.f_252529_.m_252977_(Mth.m_14031_(time * 3.0F) * 1.2F));
                }
            }
            case CUSHION -> {
                if (active) {
                    // Inflation runs from 0 to 1 over DEPLOY_TICKS since "FieldStart": halfway
                    // through, the item scales by 1.3 and shifts 0.135 toward the centre.
                    float inflation = Mth.m_14036_((player.m_9236_().m_46467_()
                            - stack.m_41784_().m_128454_("FieldStart") + partial) / FieldActions.DEPLOY_TICKS, 0.0F, 1.0F);
                    pose.m_85837_(-side * 0.27 * inflation, -0.06, -0.08);
                    pose.m_85841_(1 + inflation * 0.6F, 1 + inflation * 0.6F, 1 + inflation * 0.6F);
                }
            }
            case ECHO -> {
                pose.m_85837_(-side * 0.10, 0.05 + Mth.m_14031_(time * 0.08F) * 0.01, 0);
                if (active) pose.m_252781_(Axis.f_252529_.m_252977_(-12));
            }
            case SHIELD -> {
                pose.m_85837_(side * 0.10, -0.12, 0.10);
                pose.m_252781_(Axis.f_252436_.m_252977_(side * 12));
            }
            default -> {}
        }
        return true;
    }
}
