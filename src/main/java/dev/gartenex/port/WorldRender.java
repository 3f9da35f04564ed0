package dev.gartenex.port;

import com.mojang.blaze3d.vertex.PoseStack;

import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * World render accessors read from the {@link RenderLevelStageEvent}.
 */
public final class WorldRender {

    /**
     * Pose stack supplied by the event for the stage being rendered.
     */
    public static PoseStack pose(RenderLevelStageEvent event) {
        return event.getPoseStack();
    }
}
