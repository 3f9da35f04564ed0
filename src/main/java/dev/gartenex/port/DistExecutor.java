package dev.gartenex.port;

import java.util.concurrent.Callable;
import java.util.function.Supplier;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;

/**
 * Side-safe execution helpers.
 */
public final class DistExecutor {

    /** Runs the supplied work only when the given physical side is loaded. */
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> code) {
        // The supplier is only unwrapped on a matching side, so code referencing one side's
        // classes never runs on the other.
        if (FMLEnvironment.dist == dist) {
            code.get().run();
        }
    }

    /** Calls the supplied work only on the given physical side, returning {@code null} elsewhere. */
    public static <T> T unsafeCallWhenOn(Dist dist, Supplier<Callable<T>> code) {
        if (FMLEnvironment.dist != dist) {
            return null;
        }
        try {
            return code.get().call();
        } catch (Exception exception) {
            // Checked exceptions from the callable are wrapped so callers need no throws clause.
            throw new RuntimeException(exception);
        }
    }
}
