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
}
