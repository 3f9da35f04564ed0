// Stand-in for Minecraft 1.20.1's Abilities: only what the mod calls; not the real game.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    public boolean f_35937_;
    public boolean instabuild;
    public boolean mayBuild = true;
}
