// Stand-in for Minecraft 1.20.1's BufferUploader: only what the mod calls; not the real game.
package com.mojang.blaze3d.vertex;

/** Nothing is uploaded; the last buffer and a draw count are kept for inspection. */
public final class BufferUploader {
    private static BufferBuilder.RenderedBuffer last;
    private static long draws;

    private BufferUploader() {
    }

    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        last = buffer;
        draws++;
    }

    public static long drawCount() {
        return draws;
    }
}
