package dev.gartenex.settings;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Applies the combat settings to this mod's damage: self-damage, friendly
 * fire, melee weapon damage scaling and explosions that only break blocks.
 */
@Mod.EventBusSubscriber(modid = "gartenex")
public final class CombatRules {
    /**
     * True only while blockBlast is running on this thread. Explosions fired elsewhere keep their
     * entity damage.
     */
    private static final ThreadLocal<Boolean> BLOCK_BLAST = ThreadLocal.withInitial(() -> false);

    /**
     * Whether the source entity may hurt the target under the self-damage and
     * friendly-fire rules; a missing source entity always may.
     */
    public static boolean canHit(Entity sourceEntity, Entity target) {
        if (sourceEntity == null) return true;
        if (sourceEntity == target && !Settings.flag(target.m_9236_(), "rules selfdamage")) return false;
        // Friendly fire only covers two different players who are allied. Self-hits fall under the
        // self-damage rule above.
        return !(sourceEntity instanceof Player a && target instanceof Player b
            && a != b && a.m_7307_(b)
            && !Settings.flag(target.m_9236_(), "rules friendlyfire"));
    }

    /** Only our own damage sources are gated; everything else flows. */
    private static boolean fromMod(DamageSource source) {
        Optional<ResourceKey<DamageType>> key = source.m_269150_().m_203543_();
        // Damage types in this mod's namespace count as ours.
        if (key.isPresent() && key.get().m_135782_().m_135827_().equals("gartenex")) return true;
        Entity direct = source.m_7640_();
        // So do hits whose direct entity is one of this mod's entity types.
        if (direct != null
                && ForgeRegistries.ENTITY_TYPES.getKey(direct.m_6095_()).m_135827_().equals("gartenex")) return true;
        // Plain player attacks made with one of this mod's weapons.
        return source.m_276093_(DamageTypes.f_268464_)
            && source.m_7639_() instanceof LivingEntity a && weapon(a) != null;
    }

    /** The settings key of a held item from this mod, or null. */
    private static String weapon(LivingEntity attacker) {
        ResourceLocation held = ForgeRegistries.ITEMS.getKey(attacker.m_21205_().m_41720_());
        if (held == null || !held.m_135827_().equals("gartenex")) return null;
        return switch (held.m_135815_()) {
            case "combat_knife" -> "knife";
            case "machete" -> "machete";
            case "tomahawk" -> "tomahawk";
            case "spear" -> "spear";
            case "throwing_knife" -> "throwingknife";
            case "brass_knuckles" -> "brassknuckles";
            default -> null;
        };
    }

    /**
     * Highest priority, so the cancellation lands before other handlers act on the attack.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void attack(LivingAttackEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (!fromMod(event.getSource())) return;
        if (!canHit(event.getSource().m_7639_(), event.getEntity())) event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void damage(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        // Only plain player-attack damage is scaled; thrown and other damage keeps its amount.
        if (!event.getSource().m_276093_(DamageTypes.f_268464_)) return;
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        String key = weapon(attacker);
        if (key == null) return;
        // Scale the hit by the configured damage relative to the setting's default.
        SettingDefinitions.Definition def = SettingDefinitions.get("damage " + key);
        double vanilla = Double.parseDouble(def.defaultValue());
        // A weapon whose default is 6 and whose setting is 9 hits 1.5 times as hard, so a 6-point
        // hit becomes 9.
        event.setAmount((float) (event.getAmount() * Settings.number(attacker.m_9236_(), def.key()) / vanilla));
    }

    /**
     * A TNT-style explosion that breaks blocks but hurts no entities, run only
     * when block damage is enabled for the given explosive kind.
     */
    public static void blockBlast(Level level, Entity direct, Vec3 at, String family) {
        if (!Settings.flag(level, "explosions " + family + " blockdamage")) return;
        BLOCK_BLAST.set(true);
        try {
            // The radius setting is halved to get explosion power, so a radius of 8 gives power 4.
            level.m_254849_(direct, at.f_82479_, at.f_82480_, at.f_82481_,
                (float) (Settings.number(level, "explosions " + family + " radius") / 2),
                Level.ExplosionInteraction.TNT);
        } finally {
            // Removed in a finally block so a failing explosion cannot leave the flag set on this
            // thread.
            BLOCK_BLAST.remove();
        }
    }

    @SubscribeEvent
    public static void explosion(ExplosionEvent.Detonate event) {
        // With an empty entity list, the explosion neither damages nor pushes any entity.
        if (BLOCK_BLAST.get()) event.getAffectedEntities().clear();
    }

    private CombatRules() {}
}
