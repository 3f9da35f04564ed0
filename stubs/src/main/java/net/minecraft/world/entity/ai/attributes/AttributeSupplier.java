// Stand-in for Minecraft 1.20.1's AttributeSupplier: only what the mod calls; not the real game.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps base values in builder order and gives each caller a fresh set of attribute instances
 * built from them.
 */
public class AttributeSupplier {
    private final Map<Attribute, Double> values;

    public AttributeSupplier(Map<Attribute, Double> values) { this.values = new LinkedHashMap<>(values); }

    public Map<Attribute, AttributeInstance> createInstances() {
        Map<Attribute, AttributeInstance> out = new LinkedHashMap<>();
        values.forEach((attribute, value) -> out.put(attribute, new AttributeInstance(attribute, value)));
        return out;
    }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        public Builder m_22268_(Attribute attribute, double value) { values.put(attribute, value); return this; }
        public Builder add(Attribute attribute) { values.put(attribute, attribute.getDefaultValue()); return this; }
        public AttributeSupplier m_22265_() { return new AttributeSupplier(values); }
    }
}
