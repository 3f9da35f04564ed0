// Stand-in for Minecraft 1.20.1's ParticleTypes: only what the mod calls; not the real game.
package net.minecraft.core.particles;

public class ParticleTypes {
    /**
     * Constructed directly and never registered, unlike the game, which registers each particle
     * type.
     */
    public static final SimpleParticleType f_123796_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123797_ = new SimpleParticleType(false);
    public static final SimpleParticleType CRIT = f_123797_;
    public static final SimpleParticleType f_123813_ = new SimpleParticleType(true);
    public static final SimpleParticleType f_123812_ = new SimpleParticleType(true);
    public static final SimpleParticleType f_123744_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123747_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123750_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123755_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123762_ = new SimpleParticleType(false);

    private ParticleTypes() {}
}
