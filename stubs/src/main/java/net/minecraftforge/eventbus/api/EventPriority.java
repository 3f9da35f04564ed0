// Stand-in for Forge's EventPriority; maps onto the neoforged bus priorities.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST;

    public net.neoforged.bus.api.EventPriority toBus() {
        return net.neoforged.bus.api.EventPriority.valueOf(name());
    }
}
