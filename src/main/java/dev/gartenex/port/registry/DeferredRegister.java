/*
 * Wraps a NeoForge deferred register so callers receive RegistryObject handles, and records each
 * handle it creates. Entries come from register(name, supplier), register(bus) attaches the
 * underlying register to the event bus, and getEntries exposes the recorded handles.
 */
package dev.gartenex.port.registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;

/** Small facade for NeoForge's DeferredRegister. */
public final class DeferredRegister<T> {
    private final net.neoforged.neoforge.registries.DeferredRegister<T> delegate;
    /**
     * Only ever appended to, so handles stay in creation order.
     */
    private final List<RegistryObject<? extends T>> entries = new ArrayList<>();

    private DeferredRegister(net.neoforged.neoforge.registries.DeferredRegister<T> delegate) {
        this.delegate = delegate;
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String modId) {
        return new DeferredRegister<>(net.neoforged.neoforge.registries.DeferredRegister.create(registry, modId));
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registry, String modId) {
        return new DeferredRegister<>(net.neoforged.neoforge.registries.DeferredRegister.create(registry, modId));
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        // The delegate call runs first, so if it throws, nothing is added to entries.
        RegistryObject<I> result = new RegistryObject<>(delegate.register(name, supplier));
        entries.add(result);
        return result;
    }

    public void register(IEventBus bus) {
        delegate.register(bus);
    }

    public Collection<RegistryObject<? extends T>> getEntries() {
        // A live read-only view: later registrations appear in it, but callers cannot add or
        // remove handles.
        return Collections.unmodifiableList(entries);
    }
}
