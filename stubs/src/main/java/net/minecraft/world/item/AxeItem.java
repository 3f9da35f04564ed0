// Stand-in for Minecraft 1.20.1's AxeItem: only what the mod calls; not the real game.
package net.minecraft.world.item;

public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, float damage, float speed, Properties properties) {
        super(damage, speed, tier, properties);
    }
}
