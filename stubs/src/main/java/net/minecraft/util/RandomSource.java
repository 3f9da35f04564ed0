// Stand-in for Minecraft 1.20.1's RandomSource: only what the mod calls; not the real game.
package net.minecraft.util;

public interface RandomSource {
    static RandomSource m_216335_(long seed) { return new SimpleRandomSource(seed); }

    int m_188503_(int bound);
    long m_188505_();
    float m_188501_();
    double m_188500_();
    double m_188583_();

    default double nextDouble() { return m_188500_(); }
}
