// Stand-in for Minecraft 1.20.1's DefaultVertexFormat: only what the mod calls; not the real game.
package com.mojang.blaze3d.vertex;

import java.util.List;

public final class DefaultVertexFormat {
    /**
     * Formats in this stub carry only a name and element names, with none of the byte sizes or
     * offsets the game's formats define.
     */
    public static final VertexFormat POSITION = new VertexFormat("POSITION", List.of("Position"));
    public static final VertexFormat POSITION_COLOR = new VertexFormat("POSITION_COLOR", List.of("Position", "Color"));
    public static final VertexFormat POSITION_TEX = new VertexFormat("POSITION_TEX", List.of("Position", "UV0"));
    public static final VertexFormat POSITION_COLOR_NORMAL = new VertexFormat("POSITION_COLOR_NORMAL", List.of("Position", "Color", "Normal"));
    public static final VertexFormat NEW_ENTITY = new VertexFormat("NEW_ENTITY", List.of("Position", "Color", "UV0", "UV1", "UV2", "Normal"));
    public static final VertexFormat f_85815_ = POSITION_COLOR;

    private DefaultVertexFormat() {
    }
}
