// Stand-in for Forge's RegistryManager: the global store of registries by name, and the register-event pass.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public final class RegistryManager {
    private static final Map<ResourceLocation, ForgeRegistry<?>> REGISTRIES = new LinkedHashMap<>();

    private RegistryManager() {}

    @SuppressWarnings("unchecked")
    public static synchronized <V> ForgeRegistry<V> get(ResourceLocation name) {
        return (ForgeRegistry<V>) REGISTRIES.computeIfAbsent(name, ForgeRegistry::new);
    }

    public static synchronized List<ResourceLocation> names() {
        return new ArrayList<>(REGISTRIES.keySet());
    }

    /** Posts one RegisterEvent per registry on the given bus: blocks first, then items, then the rest. */
    public static void postRegisterEvents(IEventBus modBus) {
        List<ResourceLocation> order = new ArrayList<>();
        order.add(new ResourceLocation("minecraft", "block"));
        order.add(new ResourceLocation("minecraft", "item"));
        for (ResourceLocation name : names()) if (!order.contains(name)) order.add(name);
        for (ResourceLocation name : order) modBus.post(new RegisterEvent(get(name)));
    }
}
