// Stand-in for Minecraft 1.20.1's Window: only what the mod calls; not the real game.
package com.mojang.blaze3d.platform;

public class Window {
    private final long handle;
    private int screenWidth;
    private int screenHeight;
    /**
     * Fixed at 2 with no setter in this stub, whereas the game's window changes its GUI scale with
     * settings.
     */
    private double guiScale = 2.0;

    public Window(int width, int height) {
        this(0L, width, height);
    }

    public Window(long handle, int width, int height) {
        this.handle = handle;
        this.screenWidth = width;
        this.screenHeight = height;
    }

    public long m_85439_() {
        return handle;
    }

    public int m_85443_() {
        return screenWidth;
    }

    public int m_85444_() {
        return screenHeight;
    }

    public int m_85445_() {
        return (int) Math.ceil(screenWidth / guiScale);
    }

    public int m_85446_() {
        return (int) Math.ceil(screenHeight / guiScale);
    }
}
