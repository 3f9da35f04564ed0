// Stand-in for Minecraft 1.20.1's MobEffect: only what the mod calls; not the real game.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

/**
 * Ticks nothing by default, unlike the game's base MobEffect, which runs regeneration and poison
 * itself.
 */
public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final String descriptionId;

    protected MobEffect(MobEffectCategory category, int color, String descriptionId) {
        this.category = category; this.color = color; this.descriptionId = descriptionId;
    }

    public String getDescriptionId() { return descriptionId; }

    public boolean isDurationEffectTick(int duration, int amplifier) { return false; }
    public void applyEffectTick(LivingEntity entity, int amplifier) {}

    @Override public String toString() { return descriptionId; }
}
