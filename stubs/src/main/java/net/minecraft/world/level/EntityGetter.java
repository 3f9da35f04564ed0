// Stand-in for Minecraft 1.20.1's EntityGetter: only what the mod calls; not the real game.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter);
    default List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) { return getEntities(except, box, filter); }

    <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter);
    default <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) { return getEntitiesOfClass(type, box, filter); }
    /**
     * Every entity passes here, spectators included, whereas the game's two-argument overload
     * filters out spectators.
     */
    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }
    default <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return getEntitiesOfClass(type, box); }

    List<? extends Player> players();
    default List<? extends Player> m_6907_() { return players(); }

    default Player getPlayerByUUID(UUID id) {
        for (Player p : players()) if (id.equals(p.m_20148_())) return p;
        return null;
    }
    default Player m_46003_(UUID id) { return getPlayerByUUID(id); }
}
