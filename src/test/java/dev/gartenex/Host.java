package dev.gartenex;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.Launcher;

/** The mod loaded once per test run through the launcher, client and server in one process. */
public final class Host {
    private static Launcher launcher;

    public static synchronized Launcher get() {
        if (launcher == null) {
            try {
                launcher = Launcher.start(Dist.CLIENT);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return launcher;
    }

    private Host() {}
}
