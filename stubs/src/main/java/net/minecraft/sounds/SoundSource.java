// Stand-in for Minecraft 1.20.1's SoundSource: only what the mod calls; not the real game.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS("block"),
    NEUTRAL("neutral"), PLAYERS("player"), AMBIENT("ambient");

    private final String name;
    SoundSource(String name) { this.name = name; }
}
