// Stand-in for Minecraft 1.20.1's FogShape: only what the mod calls; not the real game.
package com.mojang.blaze3d.shaders;

public enum FogShape {
    SPHERE,
    CYLINDER
}
