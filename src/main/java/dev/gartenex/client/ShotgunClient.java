/*
 * Client-side shotgun effects, keyed off shot packets that record, per living entity, the game
 * tick and hand of its last shot. age() turns that record into ticks since firing, and flash,
 * pump, recoil, camera shake, arm pose and first-person hand motion are all derived from it. A
 * client tick handler turns reload and open key presses into Input packets. A HUD routine draws
 * loaded shells, capacity, bandolier reserve and a reload progress bar.
 */
package dev.gartenex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.gartenex.update.BandolierData;
import dev.gartenex.update.ShotgunItem;
import dev.gartenex.update.Update181Content;
import dev.gartenex.update.Update181Network;

import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "gartenex", value = Dist.CLIENT)
public final class ShotgunClient {
    private record Fired(long tick, boolean mainHand) {}
    /**
     * A WeakHashMap, so an entry lapses once its entity is no longer strongly reachable; each
     * entity keeps only its latest shot.
     */
    private static final Map<LivingEntity, Fired> FIRED = new WeakHashMap<>();
    /**
     * Counts shot packets whose entity resolved to a living entity; packets for unknown or
     * non-living entities are not counted.
     */
    public static long shotsReceived;

    public static void shot(Update181Network.Shot packet) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }
        Entity entity = mc.f_91073_.m_6815_(packet.entity());
        if (entity instanceof LivingEntity living) {
            FIRED.put(living, new Fired(mc.f_91073_.m_46467_(), packet.mainHand()));
            shotsReceived++;
        }
    }

    /**
     * Returns ticks since the entity's last shot plus partial, or the sentinel 1000 when there is
     * no level, no record, the stack is not the shotgun, or the recorded hand no longer holds an
     * item of the stack's type. The 1000 sentinel falls outside every window used below.
     */
    private static float age(LivingEntity entity, ItemStack stack, float partial) {
        if (entity == null || entity.m_9236_() == null) {
            return 1000;
        }
        Fired fired = FIRED.get(entity);
        if (fired == null || !stack.m_150930_(Update181Content.SHOTGUN.get())
                || !entity.m_21120_(fired.mainHand() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND)
                        .m_150930_(stack.m_41720_())) {
            return 1000;
        }
        return entity.m_9236_().m_46467_() - fired.tick() + partial;
    }

    /**
     * True for the first two ticks after a shot (age 0 and 1 with partial 0).
     */
    public static boolean flash(LivingEntity entity, ItemStack stack) {
        float age = age(entity, stack, 0);
        return age >= 0 && age < 2;
    }

    /**
     * True from tick 4 up to, but not including, tick 9 after a shot.
     */
    public static boolean pump(LivingEntity entity, ItemStack stack) {
        float age = age(entity, stack, 0);
        return age >= 4 && age < 9;
    }

    /**
     * A damped sine whose phase is capped at 3.0. Age 0 gives sin(0.385) ≈ 0.375, age 1 gives
     * 0.705 × sin(1.485) ≈ 0.70, and age 3 caps t at 3, giving 0.35 × sin(3.3) ≈ -0.055. The
     * result is zero outside ages 0 to 12.
     */
    private static float recoil(float age) {
        if (!(age >= 0 && age < 12)) {
            return 0;
        }
        // Capping t stops the oscillation at a small negative overshoot, which the exponential
        // then decays.
        double t = Math.min(age + 0.35, 3.0);
        return (float) (Math.exp(-age * 0.35) * Math.sin(t * 1.1));
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // Key handling is skipped when there is no player or f_91080_ is set.
        if (mc.f_91074_ == null || mc.f_91080_ != null) {
            return;
        }
        // Loops until every queued press is consumed, so presses made while the check failed are
        // not carried over.
        while (Update181Client.RELOAD.m_90859_()) {
            if (mc.f_91074_.m_21205_().m_150930_(Update181Content.SHOTGUN.get())) {
                Update181Network.CHANNEL.sendToServer(new Update181Network.Input(true));
            }
        }
        while (Update181Client.OPEN.m_90859_()) {
            ItemStack chest = mc.f_91074_.m_6844_(EquipmentSlot.CHEST);
            if (BandolierData.attached(chest)) {
                Update181Network.CHANNEL.sendToServer(new Update181Network.Input(false));
            } else {
                mc.f_91074_.m_5661_(Component.m_237115_("message.gartenex.no_bandolier"), true);
            }
        }
    }

    @SubscribeEvent
    public static void camera(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.m_91087_();
        // The pitch and roll shake is only applied when the m_92176_().m_90612_() check passes.
        if (mc.f_91074_ == null || !mc.f_91066_.m_92176_().m_90612_()) {
            return;
        }
        float kick = recoil(age(mc.f_91074_, mc.f_91074_.m_21205_(),
                (float) event.getPartialTick()));
        // At age 1, kick ≈ 0.70, so pitch drops about 1.54 degrees and roll rises about 0.32.
        event.setPitch(event.getPitch() - 2.2F * kick);
        event.setRoll(event.getRoll() + 0.45F * kick);
    }

    public static final class Hands implements IClientItemExtensions {
        /**
         * The one shared pose drives both arms. s mirrors the y rotations for the left arm, and
         * both arms take their angles from f_102808_, so the gun follows where that part points.
         * Only the firing arm kicks, by 0.18 radians times the recoil.
         */
        private static final HumanoidModel.ArmPose HOLD = HumanoidModel.ArmPose.create(
                "TACTICAL_SHOTGUN", true, (model, entity, arm) -> {
                    ItemStack stack = entity.m_21120_(arm == entity.m_5737_()
                            ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND);
                    int s = arm == HumanoidArm.RIGHT ? 1 : -1;
                    ModelPart active = arm == HumanoidArm.RIGHT ? model.f_102811_ : model.f_102812_;
                    ModelPart support = arm == HumanoidArm.RIGHT ? model.f_102812_ : model.f_102811_;
                    float age = age(entity, stack, 0);
                    float kick = ShotgunClient.recoil(age);
                    active.f_104203_ = -1.35F + model.f_102808_.f_104203_ - 0.18F * kick;
                    active.f_104204_ = model.f_102808_.f_104204_ - s * 0.20F;
                    support.f_104203_ = -1.50F + model.f_102808_.f_104203_;
                    support.f_104204_ = model.f_102808_.f_104204_ + s * 0.60F;
                });

        @Override
        public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand,
                ItemStack stack) {
            return HOLD;
        }

        @Override
        public boolean applyForgeHandTransform(PoseStack poseStack, LocalPlayer player,
                HumanoidArm arm, ItemStack stack, float partial, float equip, float swing) {
            int s = arm == HumanoidArm.RIGHT ? 1 : -1;
            // Adding partial to the tick count interpolates the idle sway between ticks.
            float time = player.f_19797_ + partial;
            float kick = ShotgunClient.recoil(ShotgunClient.age(player, stack, partial));
            // The difference is clamped at 1 before scaling, so the walk bob amplitude never
            // exceeds three times its base.
            float walk = Math.min(1.0F, player.f_19787_ - player.f_19867_) * 3.0F;

            // Base offset: sideways by 0.46 toward the arm's side, lowered further as equip rises,
            // with a slow 0.006 vertical sway.
            poseStack.m_85837_(s * 0.46, -0.43 - 0.68 * equip
                    + Mth.m_14031_(time * 0.07F) * 0.006F,
                    -0.76);
            poseStack.m_85837_(s * Mth.m_14031_(time * 0.15F) * 0.008F * walk,
                    0.05 * kick, 0.16 * kick);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(-11.0F * kick));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(s * 2 * kick));

            // Progress is elapsed ticks over the reload span, clamped to 0..1. Math.max(1, …)
            // avoids dividing by zero when start equals end. lift = sin(progress·π) rises and
            // falls, peaking at progress 0.5 with a 26 degree tilt.
            if (ShotgunItem.reloading(stack) && player.m_9236_() != null) {
                long start = stack.m_41783_().m_128454_("ReloadStart");
                long end = stack.m_41783_().m_128454_("ReloadEnd");
                float progress = Mth.m_14036_((player.m_9236_().m_46467_() + partial - start)
                        / Math.max(1L, end - start), 0.0F, 1.0F);
                float lift = Mth.m_14031_(progress * (float) Math.PI);
                poseStack.m_85837_(s * 0.06 * lift, -0.12 * lift, 0.10 * lift);
                poseStack.m_252781_(Axis.f_252403_.m_252977_(s * 26 * lift));
                poseStack.m_252781_(Axis.f_252529_.m_252977_(12.0F * lift));
            }
            return true;
        }
    }

    public static void hud(ForgeGui gui, GuiGraphics g, float partial, int width, int height) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_ || mc.f_91080_ != null) {
            return;
        }
        // Prefers the main hand and falls back to the off hand; the HUD is drawn only if one of
        // them holds the shotgun.
        ItemStack gun = mc.f_91074_.m_21205_();
        if (!gun.m_150930_(Update181Content.SHOTGUN.get())) {
            gun = mc.f_91074_.m_21206_();
        }
        if (!gun.m_150930_(Update181Content.SHOTGUN.get())) {
            return;
        }

        // The 106×47 panel sits 8 px from the right edge and 10 px from the bottom.
        int x = width - 114;
        int y = height - 57;
        g.m_280509_(x, y, x + 106, y + 47, 0xB518201C);
        g.m_280509_(x, y, x + 2, y + 47, 0xFFD9B956);
        g.m_280480_(new ItemStack(Update181Content.SHELL.get()), x + 8, y + 7);
        // The scale of 1.7 applies only to the loaded count, and is undone by the pop before the
        // capacity text.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x + 31, y + 8, 0);
        g.m_280168_().m_85841_(1.7F, 1.7F, 1.0F);
        g.m_280056_(mc.f_91062_, String.format(Locale.ROOT, "%02d",
                ShotgunItem.loaded(gun)), 0, 0, 0xFFFFE6A4, false);
        g.m_280168_().m_85849_();
        g.m_280056_(mc.f_91062_, "/ " + ShotgunItem.capacity(mc.f_91073_), x + 64, y + 13,
                0xFFD4D8CB, false);
        int spare = BandolierData.count(mc.f_91074_,
                Update181Content.SHELL.get());
        String reserve = Component.m_237110_("hud.gartenex.shotgun_reserve", spare).getString();
        g.m_280056_(mc.f_91062_, reserve, x + 9, y + 30, 0xFFC8CEBC, false);

        if (ShotgunItem.reloading(gun)) {
            long start = gun.m_41783_().m_128454_("ReloadStart");
            long end = gun.m_41783_().m_128454_("ReloadEnd");
            // Same progress formula as the hand transform; e.g. p 0.25 fills 24 of the bar's 96
            // px.
            float p = Mth.m_14036_((mc.f_91073_.m_46467_() + partial - start)
                    / Math.max(1L, end - start), 0.0F, 1.0F);
            g.m_280509_(x + 5, y + 43, x + 5 + (int) (96.0F * p), y + 45, 0xFFFFD369);
        }
    }

    private ShotgunClient() {}
}
