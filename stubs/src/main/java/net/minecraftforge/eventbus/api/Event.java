// Stand-in for Forge's Event: a neoforged bus event with a cancel flag and a result; not the real Forge.
package net.minecraftforge.eventbus.api;

import net.neoforged.bus.api.ICancellableEvent;

public abstract class Event extends net.neoforged.bus.api.Event implements ICancellableEvent {
    public enum Result { DEFAULT }

    private Result result = Result.DEFAULT;

    public Event() {}
}
