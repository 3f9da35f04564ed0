// Stand-in for Minecraft 1.20.1's ItemOverrides: only what the mod calls; not the real game.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** No override rules are loaded, so every stack keeps the model it was asked about. */
public class ItemOverrides {
    public static final ItemOverrides EMPTY = new ItemOverrides();
}
