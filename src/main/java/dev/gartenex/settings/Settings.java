/*
 * Looks up setting text for a level and converts it to numbers, ints, flags, tick counts and
 * per-tick amounts. A server-side level, or a null level on the server side with a running server,
 * reads WorldSettings. Anything else reads the map last given to acceptClient, falling back to the
 * definition default.
 */
package dev.gartenex.settings;

import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.util.thread.EffectiveSide;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class Settings {

    /**
     * Replaced as a whole by acceptClient and clearClient; volatile lets reading threads see the
     * latest map.
     */
    private static volatile Map<String, String> clientValues = Map.of();

    public static void acceptClient(Map<String, String> values) { clientValues = Map.copyOf(values); }

    public static void clearClient() { clientValues = Map.of(); }

    /**
     * getOrDefault builds its default argument eagerly, so an unknown key throws from
     * SettingDefinitions.get even when the client map holds it.
     */
    public static String value(Level level, String key) {

        if (level != null && !level.f_46443_ && level.m_7654_() != null)

            return WorldSettings.get(level.m_7654_()).value(key);

        if (level == null && EffectiveSide.get().isServer()) {

            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();

            if (server != null && server.m_129783_() != null)

                return WorldSettings.get(server).value(key);

        }

        // Client side: values synced from the server, else the built-in default
        return clientValues.getOrDefault(key, SettingDefinitions.get(key).defaultValue());

    }

    public static double number(Level level, String key) { return Double.parseDouble(value(level, key)); }

    public static double number(String key) { return number(null, key); }

    public static int integer(Level level, String key) { return (int)Math.round(number(level, key)); }

    public static int integer(String key) { return integer(null, key); }

    public static boolean flag(Level level, String key) { return Boolean.parseBoolean(value(level, key)); }

    /**
     * Seconds become ticks at 20 per second, so 2.25 gives 45; a negative result clamps to 0.
     */
    public static int ticks(Level level, String key) { return Math.max(0, (int)Math.round(number(level, key) * 20.0)); }

    public static int ticks(String key) { return ticks(null, key); }

    // Amount to apply this tick for a per-second setting, spread so fractional rates add up over time
    public static int rate(Level level, String key) {

        double perTick = number(level, key) / 20.0;

        long now = level.m_46467_();

        // At 30 per second, perTick is 1.5, so tick 0 yields 1 and tick 1 yields 2, giving 3 every
        // two ticks. The 1E-7 nudge stops values like 2.9999999 from flooring one short. The level
        // must not be null here.
        return (int)(Math.floor((now + 1) * perTick + 1E-7) - Math.floor(now * perTick + 1E-7));

    }

    private Settings() {}

}
