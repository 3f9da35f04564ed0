// Stand-in for Forge's FMLEnvironment: the side this JVM runs as (client + integrated server by default).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}
}
