// Stand-in for Minecraft 1.20.1's DynamicTexture: only what the mod calls; not the real game.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

/** Holds its image; upload counts how often the pixels were pushed. */
public class DynamicTexture extends AbstractTexture {
    private NativeImage pixels;
    private int uploads;

    public DynamicTexture(NativeImage image) {
        this.pixels = image;
        upload();
    }

    public NativeImage m_117991_() {
        return pixels;
    }

    public void m_117985_() {
        if (pixels != null) {
            uploads++;
        }
    }

    public void upload() {
        m_117985_();
    }

    @Override
    public void close() {
        if (pixels != null) {
            pixels.close();
            pixels = null;
        }
        super.close();
    }
}
