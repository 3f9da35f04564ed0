/*
 * Sword item that also records whether it is a knife, which picks the KNIFE or MACHETE client
 * animation style.
 */
package dev.gartenex.tactical;

import dev.gartenex.client.TacticalItemAnimations;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class AnimatedSwordItem extends SwordItem {
    private final boolean knife;
    public AnimatedSwordItem(Tier t, int d, float s, boolean k) { super(t,d,s,new Item.Properties()); knife=k; }
    public boolean isKnife(){ return knife; }
    /**
     * The style is read through a supplier each time it is asked for, from the final knife flag
     * set in the constructor.
     */
    public void initializeClient(Consumer<IClientItemExtensions> c) { c.accept(new TacticalItemAnimations(() -> knife ? TacticalItemAnimations.Style.KNIFE : TacticalItemAnimations.Style.MACHETE)); }
}
