// Stand-in for Minecraft 1.20.1's MultiBufferSource: only what the mod calls; not the real game.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

@FunctionalInterface
public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    default VertexConsumer getBuffer(RenderType type) {
        return m_6299_(type);
    }

    /** One builder per render type; endBatch hands the collected vertices to BufferUploader. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> builders = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            BufferBuilder builder = builders.computeIfAbsent(type, t -> new BufferBuilder());
            if (!builder.building()) {
                // Every type starts in quads with the entity format; the real source takes draw
                // mode and vertex format from the render type.
                builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.NEW_ENTITY);
            }
            return builder;
        }

        public void m_109912_(RenderType type) {
            BufferBuilder builder = builders.get(type);
            if (builder != null && builder.building()) {
                BufferUploader.m_231202_(builder.m_231175_());
            }
        }

        public void endBatch(RenderType type) {
            m_109912_(type);
        }
    }
}
