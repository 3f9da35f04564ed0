// Stand-in for Minecraft 1.20.1's TooltipFlag: only what the mod calls; not the real game.
package net.minecraft.world.item;

public interface TooltipFlag {
    Default f_256752_ = new Default(false);

    record Default(boolean advanced) implements TooltipFlag {
    }
}
