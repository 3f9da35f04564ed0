// Stand-in for Minecraft 1.20.1's ResourceProvider: only what the mod calls; not the real game.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import net.minecraft.resources.ResourceLocation;

public interface ResourceProvider {
    InputStream m_215595_(ResourceLocation id) throws IOException;
}
