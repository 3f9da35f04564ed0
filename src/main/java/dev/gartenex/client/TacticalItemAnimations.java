/*
 * Animates tactical items in hand for one Style, which is read from the supplier on every call.
 * The body model goes through HumanoidModel arm poses and the first-person hand goes through
 * PoseStack moves. Both paths take their melee timing from motion(), which keeps one Swing record
 * per entity in a static map. The arm model and the hand therefore follow the same windup, strike
 * and recovery, whichever Style instance asks. Item use is handled apart from this: progress comes
 * from the use ticks rather than the swing phase.
 */
package dev.gartenex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.gartenex.tactical.AnimatedAxeItem;
import dev.gartenex.tactical.AnimatedSwordItem;
import dev.gartenex.update.BrassKnucklesItem;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class TacticalItemAnimations implements IClientItemExtensions {
    public enum Style {
        KNIFE,
        MACHETE,
        TOMAHAWK,
        KNUCKLES,
        CUTTERS,
        FLAMETHROWER,
        GRENADE,
        DEVICE,
        RADAR,
        BANDAGE
    }

    /**
     * Swing state for one entity. started is the tick the current swing began, count is how many
     * swings have been seen, and lastTime and wasSwinging hold the values seen on the previous
     * call so that a new swing can be told apart.
     */
    private static final class Swing {
        /**
         * This start lies far in the past, so before the first swing the phase comes out at 1, and
         * every phase < 1 check treats the entity as idle.
         */
        long started = -100_000L;
        int count;
        int lastTime;
        boolean wasSwinging;
    }
    /**
     * A static map keyed weakly by entity, so every style instance shares one counter per entity
     * and an entry can be dropped once the entity is no longer referenced elsewhere.
     */
    private static final Map<LivingEntity, Swing> SWINGS = new WeakHashMap<>();
    /**
     * Read again on each call, so a supplier can change the style without a new instance.
     */
    private final Supplier<Style> style;

    public TacticalItemAnimations(Style style) {
        this(() -> style);
    }

    public TacticalItemAnimations(Supplier<Style> style) {
        this.style = style;
    }

    /**
     * phase runs from 0 to 1 over one swing, and count picks combo variants through count % 3 or
     * count % 2.
     */
    private record Motion(float phase, int count) {}

    /**
     * Smoothstep over t, which is first bounded by Mth.m_14036_ to 0..1. For example smooth(0.5)
     * gives 0.25 * 2 = 0.5 and smooth(0.25) gives 0.15625.
     */
    private static float smooth(float t) {
        t = Mth.m_14036_(t, 0f, 1f);
        return t * t * (3f - 2f * t);
    }

    // Один единый ритм для руки и камеры: сумасшедший темп не бьёт вперёд без замаха.
    private static Motion motion(LivingEntity entity, float partial) {
        Swing state = SWINGS.computeIfAbsent(entity, key -> new Swing());
        long now = entity.m_9236_().m_46467_();
        // A swing starts when the f_20911_ flag turns on, or when f_20913_ drops below the last
        // value seen while it is still on. The started != now test stops a second restart within
        // one tick, because getArmPose, MELEE and the hand transform can all call this in the same
        // tick.
        if (entity.f_20911_ && (!state.wasSwinging || entity.f_20913_ < state.lastTime) && state.started != now) {
            state.started = now; state.count++;
        }
        // These must be saved after the check and on every call, or the next call cannot find the
        // rising edge.
        state.wasSwinging = entity.f_20911_; state.lastTime = entity.f_20913_;
        double speed = entity.m_21133_(Attributes.f_22283_);
        // Swing length in ticks is 20 / speed, with speed floored at 0.5 and the result bounded to
        // 4..30. A speed of 4 gives 5 ticks and 1.6 gives 12.5. A speed of 10 would give 2, which
        // becomes 4; a speed of 0.5 would give 40, which becomes 30.
        float duration = (float) Mth.m_14008_(20.0 / Math.max(0.5, speed), 4.0, 30.0);
        return new Motion(Mth.m_14036_((now - state.started + partial) / duration, 0f, 1f), state.count);
    }

    private static Style held(LivingEntity entity, HumanoidArm arm) {
        // The arm that equals m_5737_ holds the main-hand stack and the other arm holds the
        // off-hand stack. Any item that is not a sword, axe or knuckles falls through to CUTTERS.
        ItemStack stack = entity.m_21120_(arm == entity.m_5737_() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND);
        if (stack.m_41720_() instanceof AnimatedSwordItem sword) return sword.isKnife() ? Style.KNIFE : Style.MACHETE;
        if (stack.m_41720_() instanceof AnimatedAxeItem) return Style.TOMAHAWK;
        if (stack.m_41720_() instanceof BrassKnucklesItem) return Style.KNUCKLES;
        return Style.CUTTERS;
    }

    private static final HumanoidModel.ArmPose PREPARE = HumanoidModel.ArmPose.create("TACTICAL_PREPARE", true, (model, entity, arm) -> {
        // Use ticks are divided by the use length of the item in use, with max(1, ...) guarding
        // against a length of zero. At amount 0 the main arm's f_104203_ is -1.1 and at amount 1
        // it is -2.0, while the other arm moves from -1.4 to -0.9.
        float amount = smooth((float) entity.m_21252_() / Math.max(1, entity.m_21211_().m_41779_()));
        int sign = arm == HumanoidArm.RIGHT ? 1 : -1;
        ModelPart main = arm == HumanoidArm.RIGHT ? model.f_102811_ : model.f_102812_;
        ModelPart other = arm == HumanoidArm.RIGHT ? model.f_102812_ : model.f_102811_;
        main.f_104203_ = -1.1f - .9f * amount; main.f_104204_ = -sign * .25f; main.f_104205_ = -sign * .15f * amount;
        other.f_104203_ = -1.4f + .5f * amount; other.f_104204_ = sign * .55f * (1f - amount); other.f_104205_ = sign * .1f;
    });

    private static final HumanoidModel.ArmPose MELEE = HumanoidModel.ArmPose.create("TACTICAL_180_MELEE", false, (model, entity, arm) -> {
        // The pose callback receives no partial tick, so the phase is sampled at 0. The windup
        // spans phase 0..0.22, the strike 0.22..0.44 and the recovery 0.44..1, and hold fades both
        // out. At t = 0.33, wind = 1, strike = 0.5 and hold = 1.
        Motion motion = motion(entity, 0f); float t = motion.phase();
        float wind = smooth(t / .22f), strike = smooth((t - .22f) / .22f), recover = smooth((t - .44f) / .56f), hold = 1f - recover;
        int sign = arm == HumanoidArm.RIGHT ? 1 : -1;
        ModelPart part = arm == HumanoidArm.RIGHT ? model.f_102811_ : model.f_102812_;
        switch (held(entity, arm)) {
            case KNIFE -> {
                part.f_104203_ = (-.7f - 1.2f * strike) * wind * hold;
                part.f_104204_ = sign * (.35f - .9f * strike) * wind * hold; part.f_104205_ = sign * .3f * strike * hold;
            }
            case MACHETE -> { part.f_104203_ = (-2.5f * wind + 1.8f * strike) * hold; part.f_104205_ = sign * (.7f * wind - 1.7f * strike) * hold; }
            case TOMAHAWK -> { part.f_104203_ = (-3.1f * wind + 2.8f * strike) * hold; part.f_104205_ = -sign * .35f * wind * hold; }
            case KNUCKLES -> {
                // The combo index matches the one the first-person knuckles switch uses, so the
                // body and the hand throw the same punch.
                float jab = strike * hold; int combo = motion.count() % 3;
                part.f_104203_ = -.9f - 1.15f * jab + (combo == 0 ? .45f * wind * hold : 0f);
                part.f_104204_ = sign * (.1f - (combo == 2 ? .8f : .25f) * jab);
                part.f_104205_ = sign * (combo == 0 ? -.45f : combo == 2 ? .5f : .05f) * jab;
                // пустая вторая рука поднимается в защиту
                InteractionHand otherHand = arm == entity.m_5737_() ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
                if (entity.m_21120_(otherHand).m_41619_()) {
                    ModelPart guard = arm == HumanoidArm.RIGHT ? model.f_102812_ : model.f_102811_;
                    guard.f_104203_ = -1.1f; guard.f_104204_ = sign * .4f;
                }
            }
            // CUTTERS and every other style only drop the arm during the strike, with no windup.
            default -> { part.f_104203_ = -1.8f * strike * hold; part.f_104204_ = -sign * .15f * strike * hold; }
        }
    });

    private static final HumanoidModel.ArmPose GUARD = HumanoidModel.ArmPose.create("TACTICAL_KNUCKLES_GUARD", false, (model, entity, arm) -> {
        int sign = arm == HumanoidArm.RIGHT ? 1 : -1;
        ModelPart part = arm == HumanoidArm.RIGHT ? model.f_102811_ : model.f_102812_;
        ModelPart other = arm == HumanoidArm.RIGHT ? model.f_102812_ : model.f_102811_;
        part.f_104203_ = -1.1f; part.f_104204_ = -sign * .2f;
        // This moves the other arm only when the opposite hand is empty.
        if (entity.m_21120_(arm == entity.m_5737_() ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND).m_41619_()) { other.f_104203_ = -.9f; other.f_104204_ = sign * .35f; }
    });

    @Override public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
        Style current = style.get();
        // The order matters here. An item being used in this hand wins first, so a TOMAHAWK being
        // used shows PREPARE and not MELEE.
        if (entity.m_6117_() && entity.m_7655_() == hand && (current == Style.GRENADE || current == Style.DEVICE || current == Style.BANDAGE || current == Style.TOMAHAWK)) return PREPARE;
        // Calling motion() here also moves the swing state forward. MELEE is shown only in the
        // hand that swung and only until the phase reaches 1. After that, knuckles fall back to
        // GUARD and every other style returns null.
        if ((current == Style.KNIFE || current == Style.MACHETE || current == Style.TOMAHAWK || current == Style.KNUCKLES) && motion(entity, 0f).phase() < 1f && entity.f_20912_ == hand) return MELEE;
        if (current == Style.KNUCKLES) return GUARD;
        return null;
    }

    @Override public boolean applyForgeHandTransform(PoseStack pose, LocalPlayer player, HumanoidArm arm, ItemStack stack, float partial, float equip, float vanillaSwing) {
        Style current = style.get(); int sign = arm == HumanoidArm.RIGHT ? 1 : -1;
        // A slow idle bob of at most 0.006 units, driven by the tick count plus partial. The base
        // offset drops by 0.68 as equip goes from 0 to 1.
        float breathe = Mth.m_14031_((player.f_19797_ + partial) * .065f) * .006f;
        pose.m_252880_(sign * .56f, -.52f - .68f * equip + breathe, -.72f);        if (current == Style.KNIFE) pose.m_252781_(Axis.f_252403_.m_252977_(sign * 24 * equip));
        if (current == Style.MACHETE) pose.m_85837_(-sign * .12, .14, -.12);
        if (current == Style.FLAMETHROWER) pose.m_85837_(-sign * .08, .1, -.08);        if (current == Style.KNUCKLES) { pose.m_85837_(-sign * .1, .06, -.03); pose.m_252781_(Axis.f_252436_.m_252977_(sign * 8)); }
        if (current == Style.MACHETE) pose.m_252781_(Axis.f_252529_.m_252977_(-40f * equip));
        if (current == Style.TOMAHAWK) pose.m_252781_(Axis.f_252403_.m_252977_(-sign * 32 * equip));

        Motion motion = motion(player, partial); float t = motion.phase();
        float wind = smooth(t / .22f), strike = smooth((t - .22f) / .22f), recover = smooth((t - .44f) / .56f), hold = 1f - recover;
        // The active arm is the one tied to the swinging hand. The main hand maps to m_5737_ and
        // the off hand maps to its m_20828_.
        boolean active = arm == (player.f_20912_ == InteractionHand.MAIN_HAND ? player.m_5737_() : player.m_5737_().m_20828_());
        if (active && t < 1f) switch (current) {
            case KNIFE -> {
                // Every third swing (counts 0, 3, 6, …) is the wide thrust. The others alternate
                // side by parity: count 1 gives side 1, count 2 gives -1, count 4 gives -1 and
                // count 5 gives 1.
                if (motion.count() % 3 == 0) {
                    // широкий замах: нож назад-вверх, затем длинный выпад
                    pose.m_85837_(-sign * .08 * wind * hold, .08 * wind * hold, (.14 * wind - .62 * strike) * hold);
                    pose.m_252781_(Axis.f_252529_.m_252977_(-28f * wind * hold)); pose.m_252781_(Axis.f_252403_.m_252977_(sign * 12 * wind * hold));
                } else {
                    int side = motion.count() % 2 == 0 ? -1 : 1;
                    pose.m_85837_(sign * side * (.15 * wind - .42 * strike) * hold, (.07 * wind - .08 * strike) * hold, -.22 * strike * hold);
                    pose.m_252781_(Axis.f_252403_.m_252977_(sign * side * (32f * wind - 92f * strike) * hold));
                    pose.m_252781_(Axis.f_252436_.m_252977_(sign * side * (-12f * wind + 38f * strike) * hold));
                }
            }
            case MACHETE -> {
                pose.m_85837_(sign * (.13 * wind - .35 * strike) * hold, (.13 * wind - .13 * strike) * hold, (.10 * wind - .20 * strike) * hold);
                pose.m_252781_(Axis.f_252403_.m_252977_(sign * (32f * wind - 88f * strike) * hold));
                pose.m_252781_(Axis.f_252529_.m_252977_((-35f * wind + 55f * strike) * hold));
            }
            case TOMAHAWK -> { pose.m_85837_(sign * .08 * wind * hold, (.42 * wind - .50 * strike) * hold, (.15 * wind - .38 * strike) * hold); pose.m_252781_(Axis.f_252529_.m_252977_((-112f * wind + 150f * strike) * hold)); pose.m_252781_(Axis.f_252403_.m_252977_(sign * (-20f * wind + 30f * strike) * hold)); }
            case KNUCKLES -> {
                float jab = strike * hold;
                // Серия из трёх ударов, выбирается по счётчику взмахов.
                float load = wind * hold;
                // count % 3 is 0 for the default case, then 1 and 2. The moves run in order from
                // the first swing, because count is 1 after it.
                switch (motion.count() % 3) {
                    default -> {
                        pose.m_85837_(-sign * .14 * jab, -.14 * load + .38 * jab, .12 * load - .35 * jab);
                        pose.m_252781_(Axis.f_252529_.m_252977_(18f * load - 38f * jab));
                        pose.m_252781_(Axis.f_252403_.m_252977_(-sign * 17 * jab));
                    }
                    case 1 -> {
                        pose.m_85837_(-sign * .10 * jab, .04 * jab, .09 * load - .56 * jab);
                        pose.m_252781_(Axis.f_252436_.m_252977_(sign * 12 * jab));
                        pose.m_252781_(Axis.f_252403_.m_252977_(-sign * 12 * jab));
                    }
                    case 2 -> {
                        pose.m_85837_(sign * (.14 * load - .38 * jab), .06 * jab, .10 * load - .39 * jab);
                        pose.m_252781_(Axis.f_252436_.m_252977_(sign * (18f * load - 44f * jab)));
                        pose.m_252781_(Axis.f_252403_.m_252977_(sign * 24 * jab));
                    }
                }
            }
            case CUTTERS -> {
                // Движение следует за ванильным прогрессом взмаха.
                float cut = Mth.m_14031_(vanillaSwing * 3.14159265f);
                pose.m_85837_(0, .05 * cut, -.12 * cut);
                pose.m_252781_(Axis.f_252403_.m_252977_(sign * 12 * cut));
            }
        }
        if (current == Style.RADAR) { pose.m_85837_(0, .025, 0); pose.m_252781_(Axis.f_252436_.m_252977_(sign * 2 * Mth.m_14031_((player.f_19797_ + partial) * .045f))); }
        // The used arm is worked out from the used hand, the same way as the active arm above.
        HumanoidArm used = player.m_7655_() == InteractionHand.MAIN_HAND ? player.m_5737_() : player.m_5737_().m_20828_();
        // Use moves apply only when the item in use is the same item as the stack being drawn, so
        // the other hand's stack is left alone.
        if (player.m_6117_() && used == arm && player.m_21211_().m_150930_(stack.m_41720_())) {
            float progress = Mth.m_14036_((player.m_21252_() + partial) / Math.max(1, stack.m_41779_()), 0f, 1f);
            if (current == Style.GRENADE) {
                // The pull spans progress 0..0.45 and the throw-back spans 0.45..1. At progress
                // 0.45 the pull is 1 and the throw-back is 0, so the sideways offset is at its
                // largest before it fades back out.
                float pull = smooth(progress / .45f), throwBack = smooth((progress - .45f) / .55f);
                pose.m_85837_(-sign * .24 * pull * (1f - throwBack), .10 * pull + .20 * throwBack, .14 * throwBack);
                pose.m_252781_(Axis.f_252403_.m_252977_(-sign * 20 * pull * (1f - throwBack)));
                pose.m_252781_(Axis.f_252529_.m_252977_(-68f * throwBack));
            } else if (current == Style.DEVICE) {
                pose.m_85837_(-sign * .20 * progress, .11 * progress, 0);
                pose.m_252781_(Axis.f_252529_.m_252977_(16f * Mth.m_14031_(progress * 3.1415927f)));
            } else if (current == Style.BANDAGE) {
                pose.m_85837_(-sign * .30, .10 + Mth.m_14031_(progress * 3.1415927f * 8f) * .05, -.08);
                pose.m_252781_(Axis.f_252403_.m_252977_(sign * (25f + Mth.m_14031_(progress * 3.1415927f * 8f) * 18f)));
            } else if (current == Style.TOMAHAWK) {
                float pull = smooth(progress);
                pose.m_85837_(sign * .08 * pull, .34 * pull, .20 * pull); pose.m_252781_(Axis.f_252529_.m_252977_(-112f * pull)); pose.m_252781_(Axis.f_252403_.m_252977_(-sign * 15 * pull));
            }
        }
        // Returning true tells Forge that this method has fully placed the hand, so the vanilla
        // offsets are not stacked on top.
        return true;
    }
}
