/*
 * Server-side bookkeeping for the radar: each scan matches candidate targets against a beam that
 * turns once every PERIOD ticks. Per radar holder, it keeps the contacts the beam last swept in a
 * static map between calls. They stay until the radar is put away, jammed or cleared.
 */
package dev.gartenex.expansion;

import dev.gartenex.CommonEvents;
import dev.gartenex.ModItems;
import dev.gartenex.network.RadarPacket;
import dev.gartenex.settings.Settings;
import dev.gartenex.tactical.JammerNetwork;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Rotating radar sweep: targets are recorded when the beam passes their bearing and expire after one full turn. */
public final class RadarSweep {
    public static final int PERIOD = 80;
    private static final Map<UUID, Map<String, Contact>> CONTACTS = new HashMap<>();

    public static boolean opened(ItemStack stack) {
        return stack.m_150930_(ModItems.RADAR.get()) && stack.m_41782_() && stack.m_41783_().m_128471_("RadarOpen");
    }

    public static boolean holding(Player player) {
        return opened(player.m_21205_()) || opened(player.m_21206_());
    }

    public static double angle(long tick) { return Math.floorMod(tick, PERIOD) * Math.PI * 2 / PERIOD; }

    /** Wraps the bearing into one turn and checks whether its sector is the one the beam covers this tick. */
    public static boolean crosses(long tick, double bearing) {
        double fullTurn = Math.PI * 2, step = fullTurn / PERIOD;
        // atan2 gives -pi..pi, so adding two turns makes it positive before wrapping, and the
        // epsilon keeps exact sector edges from rounding down. Example: bearing -pi/2 wraps to
        // 3pi/2, sector 60 of 80, matched when tick mod 80 is 60.
        int spoke = (int)Math.floor(((bearing + fullTurn * 2) % fullTurn) / step + 1.0e-9D);
        return Math.floorMod(tick, PERIOD) == Math.floorMod(spoke, PERIOD);
    }

    public static List<RadarPacket.Target> scan(ServerPlayer player, List<ServerPlayer> candidates) {
        long tick = player.m_9236_().m_46467_();
        if (!holding(player)) { CONTACTS.remove(player.m_20148_()); return List.of(); }
        var contacts = CONTACTS.computeIfAbsent(player.m_20148_(), ignored -> new HashMap<>());
        // A jammed radar loses all of its contacts.
        if (JammerNetwork.isJammed(player.m_9236_(), player.m_20183_())) { contacts.clear(); return List.of(); }
        for (var target : CommonEvents.findTargets(player, candidates)) {
            double dx = target.x() - player.m_20185_(), dz = target.z() - player.m_20189_();
            // Keyed by name, so each sweep replaces the earlier entry with the current position
            // and tick.
            if (crosses(tick, Math.atan2(dz, dx))) contacts.put(target.name(), new Contact(target, tick));
        }
        // Contacts older than one turn, or farther than the radar radius on either axis from the
        // stored position, are dropped. One recorded at tick 20 survives to tick 100, when the
        // same sector comes round again.
        contacts.values().removeIf(contact -> tick - contact.time > PERIOD
                || Math.abs(contact.target.x() - player.m_20185_()) > Settings.number(player.m_9236_(), "radius radar")
                || Math.abs(contact.target.z() - player.m_20189_()) > Settings.number(player.m_9236_(), "radius radar"));
        // Nearest first by squared distance, capped at MAX_TARGETS.
        return contacts.values().stream().map(Contact::target)
                .sorted(Comparator.comparingDouble(target -> player.m_20275_(target.x(), target.y(), target.z())))
                .limit(RadarPacket.MAX_TARGETS).toList();
    }

    public static void clear(UUID player) { CONTACTS.remove(player); }
    public static void clear() { CONTACTS.clear(); }

    private RadarSweep() {}
    private record Contact(RadarPacket.Target target, long time) {}
}
