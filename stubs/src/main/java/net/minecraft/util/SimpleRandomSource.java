// Stand-in for Minecraft 1.20.1's random source: java.util.Random behind RandomSource; not the real game.
package net.minecraft.util;

import java.util.Random;

final class SimpleRandomSource implements RandomSource {
    private final Random random;

    SimpleRandomSource(long seed) { this.random = new Random(seed); }

    @Override public int m_188503_(int bound) { return random.nextInt(bound); }
    @Override public long m_188505_() { return random.nextLong(); }
    @Override public float m_188501_() { return random.nextFloat(); }
    @Override public double m_188500_() { return random.nextDouble(); }
    @Override public double m_188583_() { return random.nextGaussian(); }
}
