// Stand-in for Minecraft 1.20.1's RenderSystem: only what the mod calls; not the real game.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

/** Keeps the render state flags it is asked to set; nothing is drawn. */
public final class RenderSystem {
    private static boolean depthTest = true;
    private static boolean blend;
    private static boolean cull = true;
    private static boolean defaultBlendFunc;
    private static Supplier<ShaderInstance> shader;
    private static final float[] SHADER_COLOR = {1.0F, 1.0F, 1.0F, 1.0F};

    private RenderSystem() {
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void disableDepthTest() {
        depthTest = false;
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static void defaultBlendFunc() {
        defaultBlendFunc = true;
    }

    public static void enableCull() {
        cull = true;
    }

    public static void disableCull() {
        cull = false;
    }

    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier;
    }

    public static ShaderInstance getShader() {
        return shader == null ? null : shader.get();
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        SHADER_COLOR[0] = r;
        SHADER_COLOR[1] = g;
        SHADER_COLOR[2] = b;
        SHADER_COLOR[3] = a;
    }

    public static float[] getShaderColor() {
        return SHADER_COLOR.clone();
    }

    public static boolean isDepthTestEnabled() {
        return depthTest;
    }

    public static boolean isBlendEnabled() {
        return blend;
    }

    public static boolean isCullEnabled() {
        return cull;
    }

    public static boolean isDefaultBlendFunc() {
        return defaultBlendFunc;
    }
}
