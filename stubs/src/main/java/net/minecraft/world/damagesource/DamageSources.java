// Stand-in for Minecraft 1.20.1's DamageSources: only what the mod calls; not the real game.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final Registry<DamageType> registry;

    public DamageSources(RegistryAccess access) {
        this.registry = access.m_175515_(Registries.f_268580_);
        // Puts the stub's damage types into the registry itself; the game's DamageSources only
        // looks them up, as they load with registry data.
        DamageTypes.bootstrap(registry);
    }

    private Holder<DamageType> holder(ResourceKey<DamageType> key) { return registry.m_246971_(key); }
    public DamageSource source(ResourceKey<DamageType> key) { return new DamageSource(holder(key)); }
    public DamageSource source(ResourceKey<DamageType> key, Entity entity) { return new DamageSource(holder(key), entity); }
    public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) { return new DamageSource(holder(key), direct, causing); }

    /**
     * A new source per call; the game hands out one shared instance.
     */
    public DamageSource m_269325_() { return source(DamageTypes.CACTUS); }
    public DamageSource cactus() { return m_269325_(); }
    public DamageSource m_269036_(Entity direct, Entity causing) {
        return source(causing != null && direct != null ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
    }
    public DamageSource explosion(Entity direct, Entity causing) { return m_269036_(direct, causing); }
    public DamageSource m_269390_(Entity direct, Entity causing) { return source(DamageTypes.THROWN, direct, causing); }
    public DamageSource thrown(Entity direct, Entity causing) { return m_269390_(direct, causing); }
    public DamageSource m_269075_(Player player) { return source(DamageTypes.f_268464_, player); }
    public DamageSource generic() { return source(DamageTypes.GENERIC); }
    public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL); }
    public DamageSource fall() { return source(DamageTypes.FALL); }
    public DamageSource onFire() { return source(DamageTypes.ON_FIRE); }
    public DamageSource magic() { return source(DamageTypes.MAGIC); }
}
