// Stand-in for Minecraft 1.20.1's Model: only what the mod calls; not the real game.
package net.minecraft.client.model;

import java.util.function.Function;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public abstract class Model {
    public Model(Function<ResourceLocation, RenderType> renderType) {
    }
}
