// Stand-in for Minecraft 1.20.1's Particle: only what the mod calls; not the real game.
package net.minecraft.client.particle;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.util.RandomSource;

/** Plain particle motion: gravity, friction and straight-line movement without block collision. */
public abstract class Particle {
    protected final ClientLevel level;
    protected double x;
    protected double y;
    protected double z;
    protected double f_107215_;
    protected double f_107216_;
    protected double f_107217_;
    protected boolean onGround;
    protected boolean f_107219_ = true;
    protected boolean removed;
    protected int f_107224_;
    protected int f_107225_;
    protected float gravity;
    protected float f_107230_ = 1.0F;
    protected float f_172258_ = 0.98F;
    protected final RandomSource f_107223_ = RandomSource.m_216335_(ThreadLocalRandom.current().nextLong());

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
        this.f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }

    public Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Keeps no previous position, which the real tick records before it moves the particle.
     */
    public void m_5989_() {
        if (f_107224_++ >= f_107225_) {
            remove();
            return;
        }
        f_107216_ -= 0.04 * gravity;
        move(f_107215_, f_107216_, f_107217_);
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
        if (onGround) {
            f_107215_ *= 0.7;
            f_107217_ *= 0.7;
        }
    }

    public void move(double dx, double dy, double dz) {
        setPos(x + dx, y + dy, z + dz);
    }

    /**
     * Always full brightness in this stub; the real game reads the light at the particle's block,
     * and gives 0 where that chunk is not loaded.
     */
    public int m_6355_(float partialTick) {
        return LevelRenderer.FULL_BRIGHT;
    }

    public abstract ParticleRenderType m_7556_();

    public void remove() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ", Pos (" + x + "," + y + "," + z + "), Age " + f_107224_;
    }
}
