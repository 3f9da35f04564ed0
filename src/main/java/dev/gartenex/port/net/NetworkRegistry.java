package dev.gartenex.port.net;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/**
 * Channel factory keeping the {@code Supplier<String>} protocol-version shape; the version string is
 * parsed as an integer and the acceptance predicates are ignored.
 */
public final class NetworkRegistry {

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        // The version must be a plain integer string such as "1"; anything else throws
        // NumberFormatException at channel creation.
        return new SimpleChannel(name, Integer.parseInt(version.get()));
    }
}
