// Stand-in for TaCZ's EntityHurtByGunEvent: posted when a gun's bullet is about to hurt an entity.
package com.tacz.guns.api.event.common;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class EntityHurtByGunEvent extends Event {
    private final Entity bullet, hurtEntity;
    private final boolean headShot;
    private final float headshotMultiplier;
    protected float baseAmount;

    public EntityHurtByGunEvent(Entity bullet, Entity hurtEntity, float baseAmount, boolean headShot, float headshotMultiplier) {
        this.bullet = bullet;
        this.hurtEntity = hurtEntity;
        this.baseAmount = baseAmount;
        this.headShot = headShot;
        this.headshotMultiplier = headshotMultiplier;
    }

    public Entity getBullet() { return bullet; }
    public Entity getHurtEntity() { return hurtEntity; }
    public float getBaseAmount() { return baseAmount; }
    public boolean isHeadShot() { return headShot; }
    public float getHeadshotMultiplier() { return headshotMultiplier; }

    /** Before the hurt: listeners may change the base amount or cancel the hit. */
    @Cancelable
    public static class Pre extends EntityHurtByGunEvent {
        public Pre(Entity bullet, Entity hurtEntity, float baseAmount, boolean headShot, float headshotMultiplier) {
            super(bullet, hurtEntity, baseAmount, headShot, headshotMultiplier);
        }

        public void setBaseAmount(float baseAmount) { this.baseAmount = baseAmount; }
    }
}
