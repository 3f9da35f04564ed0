// Stand-in for Minecraft 1.20.1's ResourceLocationException: only what the mod calls; not the real game.
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) { super(message); }
}
