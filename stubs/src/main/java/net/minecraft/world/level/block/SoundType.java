// Stand-in for Minecraft 1.20.1's SoundType: only what the mod calls; not the real game.
package net.minecraft.world.level.block;

/**
 * Only a label, volume and pitch; the game's SoundType also holds break, step, place, hit and fall
 * sounds.
 */
public class SoundType {
    public static final SoundType WOOD = new SoundType("wood", 1.0F, 1.0F);
    public static final SoundType f_56736_ = WOOD;
    public static final SoundType STONE = new SoundType("stone", 1.0F, 1.0F);
    public static final SoundType f_56742_ = STONE;
    public static final SoundType METAL = new SoundType("metal", 1.0F, 1.5F);
    public static final SoundType f_56743_ = METAL;
    public static final SoundType GLASS = new SoundType("glass", 1.0F, 1.0F);
    public static final SoundType f_56744_ = GLASS;
    public static final SoundType WOOL = new SoundType("wool", 1.0F, 1.0F);
    public static final SoundType f_56745_ = WOOL;
    public static final SoundType CHAIN = new SoundType("chain", 1.0F, 1.0F);
    public static final SoundType f_56728_ = CHAIN;

    private final String name;
    public final float volume, pitch;

    public SoundType(String name, float volume, float pitch) { this.name = name; this.volume = volume; this.pitch = pitch; }

    public float getPitch() { return pitch; }
    @Override public String toString() { return "SoundType{" + name + "}"; }
}
