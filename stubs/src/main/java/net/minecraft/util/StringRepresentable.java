// Stand-in for Minecraft 1.20.1's StringRepresentable: only what the mod calls; not the real game.
package net.minecraft.util;

public interface StringRepresentable {
}
