// Stand-in for Minecraft 1.20.1's ResourceManager: only what the mod calls; not the real game.
package net.minecraft.server.packs.resources;

public interface ResourceManager extends ResourceProvider {
}
