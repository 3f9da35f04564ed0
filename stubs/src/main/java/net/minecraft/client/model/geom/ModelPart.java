// Stand-in for Minecraft 1.20.1's ModelPart: only what the mod calls; not the real game.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

/** Keeps pose, visibility, cubes and named children; render draws nothing. */
public final class ModelPart {
    public float f_104200_;
    public float f_104201_;
    public float f_104202_;
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    public float xScale = 1.0F;
    public float yScale = 1.0F;
    public float zScale = 1.0F;
    public boolean f_104207_ = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.f_171404_;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public void m_104315_(ModelPart other) {
        this.xScale = other.xScale;
        this.yScale = other.yScale;
        this.zScale = other.zScale;
        this.f_104203_ = other.f_104203_;
        this.f_104204_ = other.f_104204_;
        this.f_104205_ = other.f_104205_;
        this.f_104200_ = other.f_104200_;
        this.f_104201_ = other.f_104201_;
        this.f_104202_ = other.f_104202_;
    }

    public void loadPose(PartPose pose) {
        this.f_104200_ = pose.x;
        this.f_104201_ = pose.y;
        this.f_104202_ = pose.z;
        this.f_104203_ = pose.xRot;
        this.f_104204_ = pose.yRot;
        this.f_104205_ = pose.zRot;
        this.xScale = 1.0F;
        this.yScale = 1.0F;
        this.zScale = 1.0F;
    }

    public void setInitialPose(PartPose pose) {
        this.initialPose = pose;
    }

    public boolean isEmpty() {
        return cubes.isEmpty();
    }

    public void m_104301_(PoseStack pose, VertexConsumer consumer, int light, int overlay) {
        render(pose, consumer, light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * All arguments are ignored here, unlike Minecraft, where a visible part pushes the pose
     * stack, applies its offset and rotation, draws its cubes and then renders its children, so no
     * vertices ever reach the consumer.
     */
    public void render(PoseStack pose, VertexConsumer consumer, int light, int overlay,
                       float red, float green, float blue, float alpha) {
    }

    /** One box of a part, in model units. */
    public static final class Cube {
        public final float minX;
        public final float minY;
        public final float minZ;
        public final float maxX;
        public final float maxY;
        public final float maxZ;

        public Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
            this.minX = minX;
            this.minY = minY;
            this.minZ = minZ;
            this.maxX = maxX;
            this.maxY = maxY;
            this.maxZ = maxZ;
        }
    }
}
