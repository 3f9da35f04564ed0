// Stand-in for Minecraft 1.20.1's BufferBuilder: only what the mod calls; not the real game.
package com.mojang.blaze3d.vertex;

import java.util.Arrays;

/** Collects vertex positions and colours between begin and end; nothing is uploaded anywhere. */
public class BufferBuilder implements VertexConsumer {
    private VertexFormat.Mode mode = VertexFormat.Mode.QUADS;
    private VertexFormat format = DefaultVertexFormat.POSITION_COLOR;
    private boolean building;
    private float[] positions = new float[48];
    private int[] colors = new int[16];
    private int vertexCount;
    private float x, y, z;
    private int color = 0xFFFFFFFF;

    public BufferBuilder() {
    }

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) {
            throw new IllegalStateException("Already building!");
        }
        this.building = true;
        this.mode = mode;
        this.format = format;
        this.vertexCount = 0;
    }

    public boolean building() {
        return building;
    }

    public RenderedBuffer m_231175_() {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        building = false;
        RenderedBuffer result = new RenderedBuffer(mode, format, vertexCount,
                Arrays.copyOf(positions, vertexCount * 3), Arrays.copyOf(colors, vertexCount));
        vertexCount = 0;
        return result;
    }

    /** Starts over without producing a buffer, as a batch that is thrown away. */
    public void discard() {
        building = false;
        vertexCount = 0;
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        this.x = (float) x;
        this.y = (float) y;
        this.z = (float) z;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        this.color = (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF);
        return this;
    }

    /**
     * UV, overlay, light and normal values are dropped in this stub; the game's builder writes
     * them into the vertex data when the format has those elements, so only position and colour
     * reach the rendered buffer here.
     */
    @Override
    public VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer overlayCoords(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer uv2(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer normal(float x, float y, float z) {
        return this;
    }

    @Override
    public void m_5752_() {
        if (vertexCount * 3 + 3 > positions.length) {
            positions = Arrays.copyOf(positions, positions.length * 2);
            colors = Arrays.copyOf(colors, colors.length * 2);
        }
        positions[vertexCount * 3] = x;
        positions[vertexCount * 3 + 1] = y;
        positions[vertexCount * 3 + 2] = z;
        colors[vertexCount] = color;
        vertexCount++;
        color = 0xFFFFFFFF;
    }

    public static final class RenderedBuffer {
        private final VertexFormat.Mode mode;
        private final VertexFormat format;
        private final int vertexCount;
        private final float[] positions;
        private final int[] colors;

        RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, int vertexCount, float[] positions, int[] colors) {
            this.mode = mode;
            this.format = format;
            this.vertexCount = vertexCount;
            this.positions = positions;
            this.colors = colors;
        }

        public int[] colors() {
            return colors.clone();
        }

        public boolean isEmpty() {
            return vertexCount == 0;
        }
    }
}
