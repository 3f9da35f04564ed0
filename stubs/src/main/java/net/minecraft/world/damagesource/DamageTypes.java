// Stand-in for Minecraft 1.20.1's DamageTypes: only what the mod calls; not the real game.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;

public class DamageTypes {
    public static final ResourceKey<DamageType> f_268464_ = key("player_attack");
    public static final ResourceKey<DamageType> f_268739_ = key("arrow");
    public static final ResourceKey<DamageType> GENERIC = key("generic");
    public static final ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");
    public static final ResourceKey<DamageType> CACTUS = key("cactus");
    public static final ResourceKey<DamageType> FALL = key("fall");
    public static final ResourceKey<DamageType> ON_FIRE = key("on_fire");
    public static final ResourceKey<DamageType> MAGIC = key("magic");
    public static final ResourceKey<DamageType> EXPLOSION = key("explosion");
    public static final ResourceKey<DamageType> PLAYER_EXPLOSION = key("player_explosion");
    public static final ResourceKey<DamageType> THROWN = key("thrown");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");

    private static ResourceKey<DamageType> key(String name) { return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", name)); }

    /** Registers the vanilla damage types this stand-in knows, leaving any already present alone. */
    public static void bootstrap(Registry<DamageType> registry) {
        add(registry, f_268464_, "player", 0.1F);
        add(registry, f_268739_, "arrow", 0.1F);
        add(registry, GENERIC, "generic", 0.0F);
        Holder.Reference<DamageType> kill = add(registry, GENERIC_KILL, "genericKill", 0.0F);
        // Tag membership is bound in code here; in the game it comes from tag data.
        kill.bindTag(DamageTypeTags.f_268738_);
        add(registry, CACTUS, "cactus", 0.1F);
        add(registry, FALL, "fall", 0.0F);
        add(registry, ON_FIRE, "onFire", 0.0F);
        add(registry, MAGIC, "magic", 0.0F);
        add(registry, EXPLOSION, "explosion", 0.1F);
        add(registry, PLAYER_EXPLOSION, "explosion.player", 0.1F);
        add(registry, THROWN, "thrown", 0.1F);
        add(registry, MOB_ATTACK, "mob", 0.1F);
    }

    private static Holder.Reference<DamageType> add(Registry<DamageType> registry, ResourceKey<DamageType> key, String msgId, float exhaustion) {
        // Registers straight into the registry, keeping existing entries; the game's DamageType
        // also holds scaling and effects fields.
        return registry.m_203636_(key).orElseGet(() -> registry.register(key, new DamageType(msgId, exhaustion)));
    }
}
