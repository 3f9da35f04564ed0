// Stand-in for Minecraft 1.20.1's MobEffects: only what the mod calls; not the real game.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

/**
 * Only regeneration and poison tick, each acting when the duration is a multiple of its interval
 * shifted right by the amplifier.
 */
public class MobEffects {
    public static final MobEffect f_19596_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x33EBFF, "effect.minecraft.speed");
    public static final MobEffect f_19605_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0xCD5CAB, "effect.minecraft.regeneration") {
        @Override public boolean isDurationEffectTick(int duration, int amplifier) { int every = 50 >> amplifier; return every <= 0 || duration % every == 0; }
        @Override public void applyEffectTick(LivingEntity entity, int amplifier) { if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F); }
    };
    public static final MobEffect f_19610_ = new MobEffect(MobEffectCategory.HARMFUL, 0x1F1F23, "effect.minecraft.blindness");
    public static final MobEffect f_19611_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0xC2FF66, "effect.minecraft.night_vision");
    public static final MobEffect f_19614_ = new MobEffect(MobEffectCategory.HARMFUL, 0x87A363, "effect.minecraft.poison") {
        @Override public boolean isDurationEffectTick(int duration, int amplifier) { int every = 25 >> amplifier; return every <= 0 || duration % every == 0; }
        @Override public void applyEffectTick(LivingEntity entity, int amplifier) { if (entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().magic(), 1.0F); }
    };
}
