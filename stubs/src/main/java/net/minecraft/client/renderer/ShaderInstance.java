// Stand-in for Minecraft 1.20.1's ShaderInstance: only what the mod calls; not the real game.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

public class ShaderInstance {
    private final String name;
    private final VertexFormat format;

    public ShaderInstance(String name, VertexFormat format) {
        this.name = name;
        this.format = format;
    }

    public String getName() {
        return name;
    }
}
