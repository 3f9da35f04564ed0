package dev.gartenex.port;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;

/**
 * Applies ordinary durability wear to an item from a projectile.
 */
public final class ItemWear {

    /** Deals one point of wear and reports whether the stack broke. */
    public static boolean damage(ItemStack stack, Entity projectile) {
        // Wear is only applied on the server; on the client the stack is untouched and the result
        // just reports its current emptiness.
        if (projectile.level() instanceof ServerLevel level) {
            // The projectile's owner is credited when it is a server player.
            stack.hurtAndBreak(1, level,
                    projectile instanceof Projectile thrown && thrown.getOwner() instanceof ServerPlayer owner
                            ? owner : null,
                    item -> {});
        }
        // A broken stack is emptied by hurtAndBreak, so emptiness here means the item broke.
        return stack.isEmpty();
    }
}
