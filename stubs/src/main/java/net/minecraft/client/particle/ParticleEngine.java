// Stand-in for Minecraft 1.20.1's ParticleEngine: only what the mod calls; not the real game.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.util.RandomSource;

/** Keeps providers by particle type, creates particles through them and ticks the live ones. */
public class ParticleEngine {
    private ClientLevel level;
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final Map<ParticleType<?>, MutableSpriteSet> spriteSets = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();

    public ParticleEngine(ClientLevel level) {
        this.level = level;
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        MutableSpriteSet sprites = new MutableSpriteSet();
        spriteSets.put(type, sprites);
        providers.put(type, registration.create(sprites));
    }

    /**
     * Adds the particle at once, while the real engine queues new particles and moves them in on
     * its next tick.
     */
    public void add(Particle particle) {
        particles.add(particle);
    }

    public void tick() {
        Iterator<Particle> it = particles.iterator();
        while (it.hasNext()) {
            Particle particle = it.next();
            particle.m_5989_();
            if (!particle.isAlive()) {
                it.remove();
            }
        }
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    /** A sprite set whose sprites are bound once textures are known; empty sets give null sprites. */
    public static final class MutableSpriteSet implements SpriteSet {
        private List<TextureAtlasSprite> sprites = List.of();

        @Override
        public TextureAtlasSprite get(int age, int lifetime) {
            if (sprites.isEmpty()) {
                return null;
            }
            int last = sprites.size() - 1;
            // A lifetime of 0 or below picks the first sprite and the index is clamped, where the
            // real set divides with no guard.
            int index = lifetime <= 0 ? 0 : age * last / lifetime;
            return sprites.get(Math.max(0, Math.min(last, index)));
        }

        @Override
        public TextureAtlasSprite get(RandomSource random) {
            return sprites.isEmpty() ? null : sprites.get(random.m_188503_(sprites.size()));
        }
    }
}
