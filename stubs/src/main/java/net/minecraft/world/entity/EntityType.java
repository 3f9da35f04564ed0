// Stand-in for Minecraft 1.20.1's EntityType: only what the mod calls; not the real game.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER =
            Builder.<net.minecraft.world.entity.player.Player>m_20704_((type, level) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20702_(32).m_20717_(2).m_20712_("minecraft:player");
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> ITEM =
            Builder.<net.minecraft.world.entity.item.ItemEntity>m_20704_(net.minecraft.world.entity.item.ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(6).m_20717_(20).m_20712_("minecraft:item");
    public static final EntityType<net.minecraft.world.entity.projectile.Arrow> ARROW =
            Builder.<net.minecraft.world.entity.projectile.Arrow>m_20704_(net.minecraft.world.entity.projectile.Arrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20702_(4).m_20717_(20).m_20712_("minecraft:arrow");

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    private final int clientTrackingRange;
    private final int updateInterval;
    private final String id;

    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean fireImmune,
                      int clientTrackingRange, int updateInterval, String id) {
        this.factory = factory; this.category = category; this.dimensions = dimensions; this.fireImmune = fireImmune;
        this.clientTrackingRange = clientTrackingRange; this.updateInterval = updateInterval; this.id = id;
    }

    /**
     * Unlike the game, whose create gives null when the type's required features are not enabled
     * in the level, this stub always calls the factory.
     */
    public T create(Level level) { return factory.create(this, level); }
    public EntityDimensions getDimensions() { return dimensions; }
    public boolean fireImmune() { return fireImmune; }
    public int clientTrackingRange() { return clientTrackingRange; }
    public String getId() { return id; }
    public String getDescriptionId() { return id == null ? "entity.unknown" : "entity." + id.replace(':', '.'); }

    @Override public String toString() { return id == null ? "entity" : id; }

    /** The type parameter is raw so that constructor references of classes with several constructors infer T. */
    @FunctionalInterface
    @SuppressWarnings("rawtypes")
    public interface EntityFactory<T extends Entity> {
        T create(EntityType type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
        private boolean fireImmune;
        private int clientTrackingRange = 5;
        private int updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }

        public Builder<T> m_20699_(float width, float height) { dimensions = EntityDimensions.scalable(width, height); return this; }
        public Builder<T> m_20702_(int range) { clientTrackingRange = range; return this; }
        public Builder<T> m_20717_(int interval) { updateInterval = interval; return this; }
        public Builder<T> m_20719_() { fireImmune = true; return this; }
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, category, dimensions, fireImmune, clientTrackingRange, updateInterval, id); }
    }
}
