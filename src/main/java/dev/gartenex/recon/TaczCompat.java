/*
 * Hooks the optional TaCZ gun mod through reflection, so this code needs no compile-time
 * dependency on it. register does nothing unless a mod with id "tacz" is loaded; it then looks up
 * three methods for sniper checks and adds two event listeners, each set up in its own try so that
 * one missing API leaves the others working. The hurt listener cancels gun damage stopped by a
 * riot shield or by ShieldSystem and caps damage for reinforced armour; the block-hit listener
 * cancels hits stopped by either shield or bulletproof glass and otherwise reports projector
 * housing hits.
 */
package dev.gartenex.recon;

import com.mojang.logging.LogUtils;

import dev.gartenex.CommonEvents;
import dev.gartenex.fieldgear.RiotShieldSystem;
import dev.gartenex.update.BulletproofGlassBlock;

import java.lang.reflect.Method;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.ModList;

public final class TaczCompat {
	    /**
	     * These stay null until register finds them; while any needed one is null, isSniperGun and
	     * isSniper return false, so bullets read as non-sniper when TaCZ is absent or differs.
	     */
	    private static Method gunIndex, gunType, bulletGun;
	    public static boolean isSniperGun(ResourceLocation gun) {
	        if (gunIndex == null || gunType == null || gun == null)
				return false;
			try {
	            // The index lookup is treated as an Optional, and an empty one gives false; the
	            // type string is compared ignoring case, so "Sniper" also matches.
	            Object index = ((Optional<?>) gunIndex.invoke(null, gun)).orElse(null);
	            return index != null && "sniper".equalsIgnoreCase(String.valueOf(gunType.invoke(index)));
	        } catch (ReflectiveOperationException failure) { return false; }
	    }
	    public static boolean isSniper(Entity projectile) {
	        // The declaring-class check keeps other entities away from invoke, which would throw
	        // IllegalArgumentException, not the caught ReflectiveOperationException, for an object
	        // of the wrong class.
	        if (bulletGun == null || !bulletGun.getDeclaringClass().isInstance(projectile)) return false;
	        try { return isSniperGun((ResourceLocation) bulletGun.invoke(projectile)); }
	        catch (ReflectiveOperationException failure) { return false; }
	    }
	    public static void register() {
	        if (!ModList.get().isLoaded("tacz")) return;
	        try {
	            // The three lookups share one try, so when one fails, those before it stay set and
	            // the rest stay null; the null checks in isSniperGun and isSniper cover either
	            // state.
	            gunIndex = Class.forName("com.tacz.guns.api.TimelessAPI").getMethod("getCommonGunIndex", ResourceLocation.class);
	            gunType = Class.forName("com.tacz.guns.resource.index.CommonGunIndex").getMethod("getType");
	            bulletGun = Class.forName("com.tacz.guns.entity.EntityKineticBullet").getMethod("getGunId");
	        } catch (ReflectiveOperationException failure) {
	            LogUtils.getLogger().warn("TaCZ sniper classification unavailable", failure);
	        }
	        try {
	            Class<? extends Event> type = Class.forName(
	                    "com.tacz.guns.api.event.common.EntityHurtByGunEvent$Pre").asSubclass(Event.class);
	            Method bullet = type.getMethod("getBullet");
	            Method target = type.getMethod("getHurtEntity");
	            Method damage = type.getMethod("getBaseAmount");
	            Method setDamage = type.getMethod("setBaseAmount", float.class);
	            Method head = type.getMethod("isHeadShot");
	            Method scale = type.getMethod("getHeadshotMultiplier");
	            // LOWEST priority makes this listener see the base amount after other listeners
	            // have changed it; the false argument means it is not called for an event already
	            // cancelled.
	            MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, type, raw -> {
	                try {
	                    Entity projectile = (Entity) bullet.invoke(raw);
	                    Entity victim = (Entity) target.invoke(raw);
	                    // Nothing is done when either entity is missing or the victim's level has
	                    // f_46443_ set.
	                    if (projectile == null || victim == null || victim.m_9236_().f_46443_) return;
	                    // Riot shields are checked before the projector shield: an existing
	                    // RiotShieldBlocked tag, or RiotShieldSystem.blockTarget for a Player
	                    // victim, given whether the bullet counts as a sniper round.
	                    if (projectile.getPersistentData().m_128471_("RiotShieldBlocked")
	                    		|| victim instanceof Player player && RiotShieldSystem.blockTarget(player, projectile, isSniper(projectile))) {
	                        raw.setCanceled(true);
	                        return;
	                    } else if (projectile.getPersistentData().m_128471_("TacticalShieldBlocked") 
	                    		|| ShieldSystem.intercept(projectile, victim.m_20191_().m_82399_())) {
	                        raw.setCanceled(true);
	                        return;
	                    }
	                    // Reinforced armour caps the damage after the headshot multiplier is applied.
	                    if (victim instanceof LivingEntity living && CommonEvents.hasFullReinforcedSet(living)) {
	                        // The headshot multiplier is raised to at least 1, so it never lifts
	                        // the cap: with a multiplier of 2 the base amount is limited to
	                        // REINFORCED_DAMAGE_CAP / 2, which stays within the cap once doubled;
	                        // non-headshots use 1.
	                        float multiplier = (Boolean) head.invoke(raw)
	                                ? Math.max(1.0F, ((Float) scale.invoke(raw))) : 1.0F;
	                        setDamage.invoke(raw, Math.min(((Float) damage.invoke(raw)), CommonEvents.REINFORCED_DAMAGE_CAP / multiplier));
	                    }
	                } catch (ReflectiveOperationException failure) {
	                    // A reflective failure is logged and the event is left uncancelled.
	                    LogUtils.getLogger().error("TaCZ damage integration failed", failure);
	                }
	            });
	            LogUtils.getLogger().info("Tactical Camo: TaCZ bullet/shield integration enabled");
	        } catch (ReflectiveOperationException failure) {
	            // If any hurt-event lookup fails, no hurt listener is added; ShieldSystem's own
	            // projectile handlers still apply.
	            LogUtils.getLogger().warn("TaCZ API differs; generic projectile interception remains enabled", failure);
	        }
	        try {
	            Class<? extends Event> type = Class.forName(
	                    "com.tacz.guns.api.event.server.AmmoHitBlockEvent").asSubclass(Event.class);
	            Method level = type.getMethod("getLevel");
	            Method hit = type.getMethod("getHitResult");
	            Method ammo = type.getMethod("getAmmo");
	            // HIGHEST priority runs this before other listeners, and the false argument skips
	            // events already cancelled.
	            MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, type, raw -> {
	                try {
	                    Level current = (Level) level.invoke(raw);
	                    BlockHitResult found = (BlockHitResult) hit.invoke(raw);
	                    Entity projectile = (Entity) ammo.invoke(raw);
	                    // A riot-shield tag or interception is checked first, then the projector
	                    // shield, then BulletproofGlassBlock.stop; a hit stopped by any of these
	                    // is cancelled and returns before the housing check.
	                    if (projectile.getPersistentData().m_128471_("RiotShieldBlocked") 
	                    		|| RiotShieldSystem.intercept(projectile, found.m_82450_()) 
	                    		|| ShieldSystem.intercept(projectile, found.m_82450_())) {
	                        raw.setCanceled(true);
	                        return;
	                    }
						if (BulletproofGlassBlock.stop(projectile, found)) {
							raw.setCanceled(true);
							return;
						}
	                    // Only an unstopped hit on a PowerBlockEntity whose isProjector is true
	                    // calls hitHousing, matching ShieldSystem.impact for ordinary projectiles.
	                    BlockEntity entity = current.m_7702_(found.m_82425_());
	                    if (entity instanceof PowerBlockEntity projector && projector.isProjector()) projector.hitHousing();
	                } catch (ReflectiveOperationException failure) {
	                    LogUtils.getLogger().error("TaCZ housing hit integration failed", failure);
	                }
	            });
	        } catch (ReflectiveOperationException failure) {
	            // Without this event, TaCZ block hits skip both shield checks and the housing
	            // report here, while the hurt listener can still be active.
	            LogUtils.getLogger().warn("TaCZ block-hit API unavailable", failure);
	        }
    }
	    private TaczCompat() {}
}
