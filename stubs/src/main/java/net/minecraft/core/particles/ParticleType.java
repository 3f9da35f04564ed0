// Stand-in for Minecraft 1.20.1's ParticleType: only what the mod calls; not the real game.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;

    protected ParticleType(boolean overrideLimiter) { this.overrideLimiter = overrideLimiter; }
}
