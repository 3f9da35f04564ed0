/*
 * Fixed catalogue of tunable settings: each key maps to a Definition holding its type, default
 * text, inclusive numeric bounds, description and unit. The static block fills one
 * insertion-ordered map through add, so all() and categories() list settings in the order they are
 * declared there. Callers look definitions up with get, use validate to turn user text into the
 * normalized string to store, and use argument and category for display and grouping.
 */
package dev.gartenex.settings;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class SettingDefinitions {

    /**
     * BOOLEAN values skip the range check; INTEGER and NUMBER share it, and INTEGER additionally
     * rejects fractions.
     */
    public enum Type { BOOLEAN, INTEGER, NUMBER }

    /**
     * min and max are inclusive and apply only to INTEGER and NUMBER; boolean entries pass 0 and
     * 1, which validate never reads. defaultValue is stored exactly as written and is not run
     * through validate.
     */
    public record Definition(String key, Type type, String defaultValue, double min, double max,
                             String description, String unit) {

        /**
         * The category is the first space-separated word of the key, so "explosions c4 radius"
         * gives "explosions"; a key with no space is its own category.
         */
        public String category() { return key.split(" ")[0]; }

        /**
         * Booleans get <true|false>. Other types show their unit with slashes turned into
         * underscores, so "blocks/second" yields <blocks_second>, and an empty unit yields
         * <value>.
         */
        public String argument() {

            return type == Type.BOOLEAN ? "<true|false>" : "<" + (unit.isEmpty() ? "value" : unit.replace('/', '_')) + ">";

        }

        /**
         * Returns the canonical text to store or throws IllegalArgumentException with a message.
         * Non-numeric text fails inside Double.parseDouble with NumberFormatException, which is
         * itself an IllegalArgumentException.
         */
        public String validate(String raw) {

            if (type == Type.BOOLEAN) {

                // Only exact lowercase text passes, so "True" or "1" is rejected.
                if (!raw.equals("true") && !raw.equals("false")) throw new IllegalArgumentException("Expected true or false");

                return raw;

            }

            double value = Double.parseDouble(raw);

            // NaN and infinities are rejected first, and the bounds are inclusive. For "poison
            // strength" (1 to 5), both 1 and 5 pass, 5.5 fails the range, and 2.5 fails the
            // whole-number test.
            if (!Double.isFinite(value) || value < min || value > max || type == Type.INTEGER && value != Math.rint(value))

                throw new IllegalArgumentException("Value must be " + min + " to " + max + (type == Type.INTEGER ? " (whole number)" : ""));

            // Whole values are stored without a decimal part, so "7.0", "7" and "7e0" all become
            // "7", and "-0" (which passes a min of 0) becomes "0". Fractional values use
            // Double.toString, so "2.50" becomes "2.5". No max in the table exceeds 1,000,000, so
            // the long cast cannot overflow.
            return value == Math.rint(value) ? Long.toString((long)value) : Double.toString(value);

        }

    }

    /**
     * The LinkedHashMap keeps declaration order for all() and categories(). It is written only by
     * add, and add is called only from the static block below.
     */
    private static final Map<String, Definition> ALL = new LinkedHashMap<>();

    static {

        // Keys read category, then item, then property where there are three words. Minimums of
        // 0.05 seconds equal exactly one tick once Settings.ticks multiplies by 20, so those
        // settings cannot become zero ticks.
        add("shotgun capacity", Type.INTEGER, "6", 1, 32, "Shotgun magazine capacity", "shells");

        add("shotgun pellets", Type.INTEGER, "8", 1, 24, "Projectiles created per shotgun shell", "pellets");

        add("shotgun damage", Type.NUMBER, "2.5", 0, 100, "Close-range damage per shotgun pellet", "damage");

        add("shotgun spread", Type.NUMBER, "5", 0, 30, "Shotgun spread cone half-angle", "degrees");

        add("shotgun range", Type.NUMBER, "48", 4, 128, "Maximum shotgun pellet travel distance", "blocks");

        add("shotgun reload", Type.NUMBER, "2.25", 0.05, 30, "Shotgun magazine reload time", "seconds");

        add("shotgun cooldown", Type.NUMBER, "0.8", 0.05, 10, "Delay between shotgun shots", "seconds");

        add("radius radar", Type.NUMBER, "16", 1, 512, "Radar horizontal half-width", "blocks");

        add("radius radarheight", Type.NUMBER, "32", 1, 512, "Radar vertical half-height", "blocks");

        add("radius sonar", Type.NUMBER, "16", 1, 128, "Sonar cube half-size", "blocks");

        add("radius jammer", Type.NUMBER, "8", 1, 128, "Jammer horizontal half-width", "blocks");

        add("radius flash", Type.NUMBER, "14", 1, 64, "Flashbang effect radius", "blocks");

        add("radius smoke", Type.NUMBER, "5.5", 1, 32, "Smoke cloud radius", "blocks");

        add("radius gas", Type.NUMBER, "3.5", 1, 32, "Gas cloud radius", "blocks");

        add("radius molotov", Type.NUMBER, "3.5", 1, 32, "Molotov fire-field radius", "blocks");

        add("radius grapple", Type.NUMBER, "24", 1, 128, "Grappling hook reach", "blocks");

        // Cooldowns allow 0, which Settings.ticks turns into 0 ticks.
        add("cooldown sonar", Type.NUMBER, "3", 0, 600, "Delay before sonar can be used again", "seconds");

        add("cooldown grenade", Type.NUMBER, "0.8", 0, 600, "Delay before grenade can be used again", "seconds");

        add("cooldown tomahawk", Type.NUMBER, "0.6", 0, 600, "Delay before tomahawk can be used again", "seconds");

        add("cooldown spear", Type.NUMBER, "0.6", 0, 600, "Delay before spear can be used again", "seconds");

        add("cooldown throwingknife", Type.NUMBER, "0.3", 0, 600, "Delay before throwingknife can be used again", "seconds");

        add("cooldown grapple", Type.NUMBER, "0.5", 0, 600, "Delay before grapple can be used again", "seconds");

        add("cooldown roll", Type.NUMBER, "3", 0, 600, "Delay before roll can be used again", "seconds");

        add("cooldown medkit", Type.NUMBER, "0.5", 0, 600, "Delay before medkit can be used again", "seconds");

        add("cooldown detonator", Type.NUMBER, "0.75", 0, 600, "Delay before detonator can be used again", "seconds");

        add("cooldown cushion", Type.NUMBER, "1", 0, 600, "Delay before cushion can be used again", "seconds");

        add("duration smoke", Type.NUMBER, "12", 0.05, 600, "Smoke effect duration", "seconds");

        add("duration flash", Type.NUMBER, "4.5", 0.05, 600, "Flash effect duration", "seconds");

        add("duration gas", Type.NUMBER, "10", 0.05, 600, "Gas effect duration", "seconds");

        add("duration molotov", Type.NUMBER, "7", 0.05, 600, "Molotov effect duration", "seconds");

        add("duration signal", Type.NUMBER, "30", 0.05, 600, "Signal effect duration", "seconds");

        add("duration sonarscan", Type.NUMBER, "1", 0.05, 600, "Sonarscan effect duration", "seconds");

        add("duration sonarhighlight", Type.NUMBER, "0.3", 0.05, 600, "Sonarhighlight effect duration", "seconds");

        add("duration adrenaline", Type.NUMBER, "10", 0.05, 600, "Adrenaline effect duration", "seconds");

        add("duration regeneration", Type.NUMBER, "10", 0.05, 600, "Regeneration effect duration", "seconds");

        add("duration trap", Type.NUMBER, "2", 0.05, 600, "Trap effect duration", "seconds");

        add("damage brassknuckles", Type.NUMBER, "4", 0, 1000, "Base brass knuckles damage per punch", "damage");

        add("damage knife", Type.NUMBER, "6", 0, 1000, "Base knife damage per hit", "damage");

        add("damage machete", Type.NUMBER, "9", 0, 1000, "Base machete damage per hit", "damage");

        add("damage tomahawk", Type.NUMBER, "6", 0, 1000, "Base tomahawk damage per hit", "damage");

        add("damage spear", Type.NUMBER, "6", 0, 1000, "Base spear damage per hit", "damage");

        add("damage throwingknife", Type.NUMBER, "4", 0, 1000, "Base throwingknife damage per hit", "damage");

        add("damage throwntomahawk", Type.NUMBER, "10", 0, 1000, "Base throwntomahawk damage per hit", "damage");

        add("damage thrownspear", Type.NUMBER, "10", 0, 1000, "Base thrownspear damage per hit", "damage");

        add("damage thrownknife", Type.NUMBER, "6", 0, 1000, "Base thrownknife damage per hit", "damage");

        add("damage chainsaw", Type.NUMBER, "6", 0, 1000, "Base chainsaw damage per hit", "damage");

        add("damage flamethrower", Type.NUMBER, "2", 0, 1000, "Base flamethrower damage per hit", "damage");

        add("damage gas", Type.NUMBER, "4", 0, 1000, "Base gas damage per hit", "damage");

        add("damage molotov", Type.NUMBER, "4", 0, 1000, "Base molotov damage per hit", "damage");

        // Boolean entries use an empty unit and 0..1 bounds, which validate ignores.
        add("explosions c4 blockdamage", Type.BOOLEAN, "false", 0, 1, "Allow c4 explosions to destroy blocks", "");

        add("explosions c4 radius", Type.NUMBER, "6", 0.5, 32, "C4 damage radius", "blocks");

        add("explosions c4 damage", Type.NUMBER, "80", 0, 1000, "C4 maximum explosion damage", "damage");

        add("explosions grenade blockdamage", Type.BOOLEAN, "false", 0, 1, "Allow grenade explosions to destroy blocks", "");

        add("explosions grenade radius", Type.NUMBER, "5", 0.5, 32, "Grenade damage radius", "blocks");

        add("explosions grenade damage", Type.NUMBER, "14", 0, 1000, "Grenade maximum explosion damage", "damage");

        add("explosions bomb blockdamage", Type.BOOLEAN, "false", 0, 1, "Allow bomb explosions to destroy blocks", "");

        add("explosions bomb radius", Type.NUMBER, "12", 0.5, 32, "Bomb damage radius", "blocks");

        add("explosions bomb damage", Type.NUMBER, "100", 0, 1000, "Bomb maximum explosion damage", "damage");

        add("explosions mine blockdamage", Type.BOOLEAN, "false", 0, 1, "Allow mine explosions to destroy blocks", "");

        add("explosions mine radius", Type.NUMBER, "3.4", 0.5, 32, "Mine damage radius", "blocks");

        add("explosions mine damage", Type.NUMBER, "24.8", 0, 1000, "Mine maximum explosion damage", "damage");

        add("explosions c4 armtime", Type.NUMBER, "2", 0, 60, "C4 arming delay", "seconds");

        add("explosions bomb fuse", Type.NUMBER, "40", 1, 3600, "New timed-bomb countdown", "seconds");

        add("explosions grenade fuse", Type.NUMBER, "2", 0.05, 60, "Fragmentation grenade fuse", "seconds");

        add("fire spread", Type.BOOLEAN, "false", 0, 1, "Allow mod fire to spread to nearby surfaces", "");

        add("fire blockdamage", Type.BOOLEAN, "false", 0, 1, "Allow mod fire to burn flammable blocks", "");

        add("fire duration", Type.NUMBER, "2", 0.05, 60, "Flamethrower victim burn time", "seconds");

        add("drone maxdistance", Type.NUMBER, "96", 1, 512, "Maximum operator-to-drone distance", "blocks");

        add("drone speed", Type.NUMBER, "8", 0.2, 30, "Maximum drone flight speed", "blocks/second");

        add("drone batteryusage", Type.NUMBER, "20", 0, 2000, "Drone energy consumption in flight", "energy/second");

        add("drone c4allowed", Type.BOOLEAN, "true", 0, 1, "Allow attaching and detonating drone C4", "");

        // Battery capacities are INTEGER, so validate rejects fractions here, while NUMBER rates
        // such as chargerspeed accept them.
        add("energy battery", Type.INTEGER, "6000", 1, 1_000_000, "Maximum battery charge", "energy");

        add("energy reinforcedbattery", Type.INTEGER, "16000", 1, 1_000_000, "Maximum reinforcedbattery charge", "energy");

        add("energy minibattery", Type.INTEGER, "2500", 1, 1_000_000, "Maximum minibattery charge", "energy");

        add("energy chargerspeed", Type.NUMBER, "120", 0, 20_000, "Battery charger output", "energy/second");

        add("energy nvgusage", Type.INTEGER, "5", 0, 10_000, "Night vision power consumption", "energy/second");

        add("medical firstaid usetime", Type.NUMBER, "2", 0.05, 120, "Time to use firstaid", "seconds");

        add("medical bandage usetime", Type.NUMBER, "2", 0.05, 120, "Time to use bandage", "seconds");

        add("medical antidote usetime", Type.NUMBER, "1", 0.05, 120, "Time to use antidote", "seconds");

        add("medical regeneration usetime", Type.NUMBER, "1", 0.05, 120, "Time to use regeneration", "seconds");

        add("medical adrenaline usetime", Type.NUMBER, "1", 0.05, 120, "Time to use adrenaline", "seconds");

        add("medical defuse usetime", Type.NUMBER, "10", 0.05, 120, "Time to use defuse", "seconds");

        add("medical defusekit usetime", Type.NUMBER, "5", 0.05, 120, "Time to use defusekit", "seconds");

        add("medical bandage healing", Type.NUMBER, "6", 0, 1000, "Health restored by one bandage", "health");

        // The range starts at 0, and the description reserves 0 for full healing rather than no
        // healing.
        add("medical firstaid healing", Type.NUMBER, "0", 0, 1000, "First-aid healing; 0 restores full health", "health");

        add("medical firstaid clearpoison", Type.BOOLEAN, "true", 0, 1, "First-aid kits remove poison", "");

        add("poison duration", Type.NUMBER, "7", 0.05, 600, "Poison duration per successful hit", "seconds");

        add("poison strength", Type.INTEGER, "1", 1, 5, "Poison level (1 = Poison I)", "level");

        add("poison charges", Type.INTEGER, "3", 1, 100, "Coated hits provided by one vial", "hits");

        add("turrets light range", Type.NUMBER, "48", 1, 256, "Light turret firing range", "blocks");

        add("turrets light damage", Type.NUMBER, "5", 0, 1000, "Light turret damage per bullet", "damage");

        add("turrets light interval", Type.NUMBER, "0.15", 0.05, 10, "Light turret shot interval", "seconds");

        add("turrets heavy range", Type.NUMBER, "72", 1, 256, "Heavy turret firing range", "blocks");

        add("turrets heavy damage", Type.NUMBER, "10", 0, 1000, "Heavy turret damage per bullet", "damage");

        add("turrets heavy interval", Type.NUMBER, "0.5", 0.05, 10, "Heavy turret shot interval", "seconds");

        add("turrets twin range", Type.NUMBER, "48", 1, 256, "Twin turret firing range", "blocks");

        add("turrets twin damage", Type.NUMBER, "3", 0, 1000, "Twin turret damage per bullet", "damage");

        add("turrets twin interval", Type.NUMBER, "0.2", 0.05, 10, "Twin turret shot interval", "seconds");

        add("turrets capacity", Type.INTEGER, "128", 2, 4096, "Maximum loaded turret rounds", "rounds");

        add("shield energyusage", Type.NUMBER, "40", 0, 20_000, "Projector idle energy consumption", "energy/second");

        add("shield hitcost", Type.INTEGER, "100", 0, 100_000, "Projector energy cost per blocked hit", "energy");

        add("shield heatperhit", Type.INTEGER, "30", 0, 100, "Projector heat gained per hit", "heat");

        add("shield cooldown", Type.NUMBER, "5", 0.05, 120, "Projector overheat recovery", "seconds");

        add("shield durability", Type.INTEGER, "600", 1, 100_000, "Riot shield maximum durability", "durability");

        // Every limit entry allows 0, which its description marks as unlimited; c4 is the only one
        // with a nonzero default.
        add("limits c4", Type.INTEGER, "8", 0, 1024, "Placed c4 per player; 0 = unlimited", "devices");

        add("limits drones", Type.INTEGER, "0", 0, 1024, "Placed drones per player; 0 = unlimited", "devices");

        add("limits turrets", Type.INTEGER, "0", 0, 1024, "Placed turrets per player; 0 = unlimited", "devices");

        add("limits mines", Type.INTEGER, "0", 0, 1024, "Placed mines per player; 0 = unlimited", "devices");

        add("limits projectors", Type.INTEGER, "0", 0, 1024, "Placed projectors per player; 0 = unlimited", "devices");

        add("rules friendlyfire", Type.BOOLEAN, "true", 0, 1, "Allow mod damage to scoreboard teammates", "");

        add("rules selfdamage", Type.BOOLEAN, "true", 0, 1, "Allow damage from your own mod weapons", "");

        add("rules owntraps", Type.BOOLEAN, "false", 0, 1, "Allow your own traps to trigger on you", "");

        add("rules pickupothers", Type.BOOLEAN, "true", 0, 1, "Allow taking unoccupied enemy devices", "");

        add("barbedwire touchdamage", Type.NUMBER, "1", 0, 100, "Wire damage while touching it", "damage");

        add("barbedwire breakdamage", Type.NUMBER, "1", 0, 100, "Wire damage when breaking without cutters", "damage");

        // The multiplier is capped at 1 and floored at 0.05, so it cannot reach zero.
        add("barbedwire slowdown", Type.NUMBER, "0.3", 0.05, 1, "Movement multiplier; lower is slower", "multiplier");

    }

    /**
     * A repeated key overwrites the earlier Definition but keeps its original position in the
     * iteration order.
     */
    private static void add(String key, Type type, String value, double min, double max, String description, String unit) {

        ALL.put(key, new Definition(key, type, value, min, max, description, unit));

    }

    /**
     * Read-only view backed by the map, in declaration order; attempts to modify it throw
     * UnsupportedOperationException.
     */
    public static Collection<Definition> all() { return Collections.unmodifiableCollection(ALL.values()); }

    /**
     * An unknown key throws IllegalArgumentException instead of returning null, so a misspelt key
     * fails at the call.
     */
    public static Definition get(String key) {

        Definition definition = ALL.get(key);

        if (definition == null) throw new IllegalArgumentException("Unknown setting: " + key);

        return definition;

    }

    /**
     * Builds a new set on each call. The LinkedHashSet drops repeats and keeps first-seen order,
     * so with the table above it begins shotgun, radius, cooldown, duration, damage.
     */
    public static Set<String> categories() {

        LinkedHashSet<String> result = new LinkedHashSet<>();

        ALL.values().forEach(definition -> result.add(definition.category()));

        return result;

    }

    private SettingDefinitions() {}

}
