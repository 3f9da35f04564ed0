// Stand-in for Forge's ForgeConfigSpec: named values with defaults and ranges; not the real Forge.
package net.minecraftforge.common;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final Map<String, ConfigValue<?>> values;
    private boolean loaded;

    private ForgeConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = values;
    }

    public boolean isLoaded() { return loaded; }

    public void setLoaded(boolean loaded) { this.loaded = loaded; }

    public Map<String, ConfigValue<?>> getValues() { return Collections.unmodifiableMap(values); }

    public static class Builder {
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        private String[] pendingComment = new String[0];

        public Builder comment(String... comment) {
            pendingComment = comment;
            return this;
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            IntValue value = new IntValue(name, defaultValue, v -> v != null && v >= min && v <= max);
            value.comment = pendingComment;
            pendingComment = new String[0];
            values.put(name, value);
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(new LinkedHashMap<>(values));
        }
    }

    public static class ConfigValue<T> {
        final String path;
        final T defaultValue;
        final Predicate<T> validator;
        String[] comment = new String[0];
        private T value;

        ConfigValue(String path, T defaultValue, Predicate<T> validator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.value = defaultValue;
        }

        public T get() { return value; }

        /**
         * In this stub, a value that fails the range check falls back to the default. Forge's set
         * stores the value as given and leaves range checks to its config correction.
         */
        public void set(T newValue) { value = validator.test(newValue) ? newValue : defaultValue; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, Predicate<Integer> validator) { super(path, defaultValue, validator); }
    }
}
