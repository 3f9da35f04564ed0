// Stand-in for Minecraft 1.20.1's RenderBuffers: only what the mod calls; not the real game.
package net.minecraft.client.renderer;

public class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    public MultiBufferSource.BufferSource m_110104_() {
        return bufferSource;
    }

    public MultiBufferSource.BufferSource bufferSource() {
        return m_110104_();
    }
}
