// Stand-in for Minecraft 1.20.1's ParticleOptions: only what the mod calls; not the real game.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
