/*
 * Builds a Forge config spec with five bounded integer settings: battery capacity, drone range,
 * shield energy per tick and per hit, and overload duration.
 */
package dev.gartenex.recon;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ReconConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.IntValue CAPACITY;
    public static final ForgeConfigSpec.IntValue DRONE_RANGE;
    public static final ForgeConfigSpec.IntValue SHIELD_IDLE;
    public static final ForgeConfigSpec.IntValue SHIELD_HIT;
    public static final ForgeConfigSpec.IntValue OVERLOAD_TICKS;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        // The default of 6000 at 20 units per second lasts 300 seconds; the range runs from 200 to
        // 72000.
        CAPACITY = b.comment("Battery capacity. Drone consumes 1 unit per flight tick (20 per second).")
                .defineInRange("batteryCapacity", 6_000, 200, 72_000);
        DRONE_RANGE = b.comment("Maximum distance from the operator. Chunks are not force-loaded.")
                .defineInRange("droneRange", 96, 16, 128);
        SHIELD_IDLE = b.defineInRange("shieldEnergyPerTick", 2, 1, 100);
        SHIELD_HIT = b.defineInRange("shieldEnergyPerHit", 100, 1, 6_000);
        OVERLOAD_TICKS = b.defineInRange("shieldOverloadTicks", 100, 20, 1_200);
        // The spec is built only after every value is defined, so each IntValue belongs to it.
        SPEC = b.build();
    }

    private ReconConfig() {}
}
