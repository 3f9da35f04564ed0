// Stand-in for Minecraft 1.20.1's VertexFormat: only what the mod calls; not the real game.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class VertexFormat {
    private final String name;
    private final List<String> elements;

    public VertexFormat(String name, List<String> elements) {
        this.name = name;
        this.elements = List.copyOf(elements);
    }

    @Override
    public String toString() {
        return "format: " + name + " " + elements;
    }

    public enum Mode {
        LINES(2),
        QUADS(4);


        Mode(int primitiveLength) {
        }
    }
}
