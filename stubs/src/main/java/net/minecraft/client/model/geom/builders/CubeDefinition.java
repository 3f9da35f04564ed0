// Stand-in for Minecraft 1.20.1's CubeDefinition: only what the mod calls; not the real game.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public final class CubeDefinition {
    private final float originX, originY, originZ;
    private final float sizeX, sizeY, sizeZ;
    private final CubeDeformation grow;
    private final boolean mirror;

    CubeDefinition(int texU, int texV, float originX, float originY, float originZ,
                   float sizeX, float sizeY, float sizeZ, CubeDeformation grow, boolean mirror) {
        this.originX = originX;
        this.originY = originY;
        this.originZ = originZ;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;
        this.grow = grow;
        this.mirror = mirror;
    }

    /**
     * Drops the texture offsets and mirror, unlike the game's bake, which builds textured faces.
     */
    public ModelPart.Cube bake() {
        return new ModelPart.Cube(originX - grow.growX, originY - grow.growY, originZ - grow.growZ,
                originX + sizeX + grow.growX, originY + sizeY + grow.growY, originZ + sizeZ + grow.growZ);
    }
}
