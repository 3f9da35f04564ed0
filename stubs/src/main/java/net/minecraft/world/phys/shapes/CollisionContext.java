// Stand-in for Minecraft 1.20.1's CollisionContext: only what the mod calls; not the real game.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    /** The entity the shape is asked for, or null. */
    Entity entity();

    static CollisionContext empty() { return () -> null; }
    static CollisionContext of(Entity entity) { return () -> entity; }
}
