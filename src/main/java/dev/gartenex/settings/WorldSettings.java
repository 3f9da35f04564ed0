/*
 * Keeps a world's setting values and named presets as saved data on the overworld under one
 * storage name. Only values that differ from their definition's default are kept in overrides;
 * value and snapshot fill in defaults for the rest. Every stored value passes through its
 * definition's validate, both when set and when loaded from disk. Any method that mutates state
 * calls setDirty, so the game writes it out on its next save.
 */
package dev.gartenex.settings;

import dev.gartenex.recon.ReconConfig;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class WorldSettings extends SavedData
{
    private final Map<String, String> overrides = new LinkedHashMap<>();
    /**
     * TreeMap keeps preset names sorted, which orders both the preset list output and the
     * suggestions.
     */
    private final Map<String, Map<String, String>> presets = new TreeMap<>();

    public static WorldSettings get(MinecraftServer server)
    {
        return server.overworld().getDataStorage().computeIfAbsent(WorldSettings::load,
            WorldSettings::create, "gartenex_settings");
    }

    /** New worlds copy values from {@code ReconConfig} once, if it is loaded. */
    private static WorldSettings create()
    {
        WorldSettings data = new WorldSettings();
        if (ReconConfig.SPEC.isLoaded())
        {
            data.set("energy battery", ReconConfig.CAPACITY.get().toString());
            data.set("drone maxdistance", ReconConfig.DRONE_RANGE.get().toString());
            // The config's idle value is multiplied by 20 before storing, so an idle value of 5
            // becomes "100".
            data.set("shield energyusage", Integer.toString(ReconConfig.SHIELD_IDLE.get() * 20));
            data.set("shield hitcost", ReconConfig.SHIELD_HIT.get().toString());
            // Config value is in ticks; the setting is in seconds.
            data.set("shield cooldown", Double.toString(ReconConfig.OVERLOAD_TICKS.get() / 20.0));
        }
        return data;
    }

    public static WorldSettings load(CompoundTag tag)
    {
        WorldSettings data = new WorldSettings();
        // readValues keeps only defined keys stored as strings that pass validation. Any other
        // entry in the saved tag is dropped on load.
        data.overrides.putAll(readValues(tag.getCompound("Values")));
        CompoundTag sets = tag.getCompound("Presets");
        for (String name : sets.getAllKeys())
            if (validName(name)) data.presets.put(name, readValues(sets.getCompound(name)));
        return data;
    }

    private static Map<String, String> readValues(CompoundTag tag)
    {
        var values = new LinkedHashMap<String, String>();
        for (var d : SettingDefinitions.all())
            if (tag.contains(d.key(), Tag.TAG_STRING))
                try { values.put(d.key(), d.validate(tag.getString(d.key()))); }
                catch (IllegalArgumentException ignored) { /* Skip invalid values. */ }
        return values;
    }

    private static CompoundTag writeValues(Map<String, String> values)
    {
        CompoundTag tag = new CompoundTag();
        values.forEach(tag::putString);
        return tag;
    }

    @Override public CompoundTag save(CompoundTag tag)
    {
        tag.put("Values", writeValues(overrides));
        CompoundTag sets = new CompoundTag();
        presets.forEach((name, values) -> sets.put(name, writeValues(values)));
        tag.put("Presets", sets);
        return tag;
    }

    public String value(String key) { return overrides.getOrDefault(key, SettingDefinitions.get(key).defaultValue()); }

    public Map<String, String> snapshot()
    {
        var result = new LinkedHashMap<String, String>();
        // Every defined key appears in definition order with its effective value, so receivers and
        // presets get a complete set.
        for (var d : SettingDefinitions.all()) result.put(d.key(), value(d.key()));
        return result;
    }

    public void set(String key, String raw)
    {
        SettingDefinitions.Definition d = SettingDefinitions.get(key);
        String v = d.validate(raw);
        // The comparison uses the validated default, so setting a value back to its default
        // removes the override rather than storing a copy.
        if (v.equals(d.validate(d.defaultValue()))) overrides.remove(key);
        else overrides.put(key, v);
        setDirty();
    }

    public void reset(String key)
    {
        SettingDefinitions.get(key);
        overrides.remove(key);
        setDirty();
    }

    public void resetCategory(String category)
    {
        // Matches on the category followed by a space: "shield" removes "shield hitcost" but not a
        // key whose first word only starts with "shield".
        overrides.keySet().removeIf(key -> key.startsWith(category + " "));
        setDirty();
    }

    public void resetAll()
    {
        overrides.clear();
        setDirty();
    }

    /**
     * Allows 1 to 32 characters, each an ASCII letter, digit, underscore or hyphen.
     */
    public static boolean validName(String name) { return name.matches("[a-zA-Z0-9_-]{1,32}"); }

    public void savePreset(String name)
    {
        if (!validName(name))
            throw new IllegalArgumentException("Use 1-32 letters, digits, _ or -");
        // Overwriting an existing name is allowed even at the limit of 64, because it does not add
        // an entry.
        if (!presets.containsKey(name) && presets.size() >= 64)
            throw new IllegalArgumentException("Maximum 64 presets per world");
        // The preset stores a full snapshot, defaults included.
        presets.put(name, snapshot());
        setDirty();
    }

    public boolean loadPreset(String name)
    {
        Map<String, String> values = presets.get(name);
        if (values == null)
            return false;
        // Overrides are replaced, not merged. Every preset value goes into overrides, even one
        // that equals its default.
        overrides.clear(); overrides.putAll(values);
        setDirty(); return true;
    }

    public boolean deletePreset(String name)
    {
        boolean found = presets.remove(name) != null;
        if (found)
            setDirty();
        return found;
    }

    /**
     * The returned set is a read-only view of the live key set, so it reflects later saves and
     * deletes.
     */
    public Set<String> presetNames() { return Collections.unmodifiableSet(presets.keySet()); }
}
