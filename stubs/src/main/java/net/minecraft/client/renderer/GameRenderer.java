// Stand-in for Minecraft 1.20.1's GameRenderer: only what the mod calls; not the real game.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import net.minecraft.client.Camera;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR_SHADER =
            new ShaderInstance("position_color", DefaultVertexFormat.POSITION_COLOR);
    private final Camera mainCamera;
    public final ItemInHandRenderer itemInHandRenderer;

    public GameRenderer(Camera camera, ItemInHandRenderer itemInHandRenderer) {
        this.mainCamera = camera;
        this.itemInHandRenderer = itemInHandRenderer;
    }

    public Camera m_109153_() {
        return mainCamera;
    }

    /**
     * Returns a fixed instance here; the game's shader is loaded from resources.
     */
    public static ShaderInstance m_172811_() {
        return POSITION_COLOR_SHADER;
    }
}
