/*
 * Particle for a flame jet that follows the exact velocity it was spawned with. It grows each
 * tick, rises slightly after age 5, fades over its last four ticks and draws at full brightness.
 * Provider builds one per spawn with its sprite set, and the static created field counts each one
 * built.
 */
package dev.gartenex.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public final class FlameJetParticle extends TextureSheetParticle {
    public static long created;
    private final SpriteSet sprites;

    public FlameJetParticle(ClientLevel level, double x, double y, double z, double vx,
                            double vy, double vz, SpriteSet set) {
        super(level, x, y, z, vx, vy, vz);
        sprites = set;
        created++;
        // Overwrites the velocity the base constructor set, so the jet keeps exactly the given
        // direction.
        f_107215_ = vx;
        f_107216_ = vy;
        f_107217_ = vz;
        // Lifetime is 12 to 15 ticks, since the random bound of 4 adds 0 to 3.
        f_107225_ = 12 + f_107223_.m_188503_(4);
        f_107663_ = 0.13F;
        f_172258_ = 0.985F;
        f_107219_ = true;
        m_108339_(set);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        m_108339_(sprites);
        f_107663_ = 0.12F + 0.026F * f_107224_;
        // Opacity stays 1 until four ticks remain, then drops. With lifetime 14, age 12 gives 0.5.
        f_107230_ = Math.min(1.0F, (f_107225_ - f_107224_) / 4.0F);
        if (f_107224_ > 5) {
            f_107216_ += 0.0020;
        }
    }

    @Override
    public int m_6355_(float partialTick) {
        return 0xF000F0;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y,
                                double z, double vx, double vy, double vz) {
            return new FlameJetParticle(level, x, y, z, vx, vy, vz, sprites);
        }
    }
}
