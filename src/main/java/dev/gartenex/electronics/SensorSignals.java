/*
 * Server-wide list of short highlight signals, each sending an owner the position of a target
 * player for 20 ticks measured on the target level's m_46467_. start replaces any signal for the
 * same pair and sends at once; at the end of every server tick, tick resends with the ticks left
 * or drops the signal.
 */
package dev.gartenex.electronics;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class SensorSignals {
    private SensorSignals() {}

    private record Signal(ServerPlayer owner, ServerPlayer target, long until) {}
    private static final List<Signal> signals = new ArrayList<>();

    public static void start(ServerPlayer owner, ServerPlayer target) {
        // Pairs are matched by object identity, and one owner can follow several targets at once.
        signals.removeIf(s -> s.owner == owner && s.target == target);
        signals.add(new Signal(owner, target, target.m_9236_().m_46467_() + 20));
        send(owner, target, 20);
    }

    private static void send(ServerPlayer owner, ServerPlayer target, int ticks) {
        ElectronicNetwork.highlight(owner, new ElectronicNetwork.Highlight(target.m_20148_(), target.m_20185_(), target.m_20186_(),
                target.m_20189_(), target.m_146908_(), target.m_6047_(), ticks));
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        signals.removeIf(signal -> {
            // Example: started at 1000, until is 1020; at 1005 the owner gets 15, and at 1020 the
            // signal is removed.
            long remaining = signal.until - signal.target.m_9236_().m_46467_();
            if (remaining <= 0 || signal.owner.m_9232_() || !signal.target.m_6084_()
                    || signal.owner.m_9236_() != signal.target.m_9236_()) return true;
            send(signal.owner, signal.target, (int) remaining);
            return false;
        });
    }

    public static void clear(UUID owner) { signals.removeIf(signal -> signal.owner.m_20148_().equals(owner)); }
    public static void reset() { signals.clear(); }
}
