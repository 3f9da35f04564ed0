// Stand-in for Minecraft 1.20.1's AbstractTexture: only what the mod calls; not the real game.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
    private boolean closed;

    @Override
    public void close() {
        closed = true;
    }
}
