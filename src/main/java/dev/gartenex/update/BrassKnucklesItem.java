/*
 * Iron-tier melee weapon built on the sword class with 320 durability, whose client extension
 * plays the knuckles animation style.
 */
package dev.gartenex.update;

import dev.gartenex.client.TacticalItemAnimations;

import java.util.function.Consumer;

import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class BrassKnucklesItem extends SwordItem {
    public BrassKnucklesItem() {
        // Damage bonus 1 and attack speed modifier -1.2 on top of the iron tier.
        super(Tiers.IRON, 1, -1.2F, new Properties().m_41503_(320));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new TacticalItemAnimations(TacticalItemAnimations.Style.KNUCKLES));
    }
}
