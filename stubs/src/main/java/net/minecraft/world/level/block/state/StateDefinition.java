// Stand-in for Minecraft 1.20.1's StateDefinition: only what the mod calls; not the real game.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final O owner;
    private final Map<String, Property<?>> properties;
    private final List<S> states;
    private final Map<Map<Property<?>, Comparable<?>>, S> byValues = new HashMap<>();

    protected StateDefinition(O owner, Map<String, Property<?>> properties, Factory<O, S> factory) {
        this.owner = owner;
        this.properties = Collections.unmodifiableMap(new LinkedHashMap<>(properties));
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : this.properties.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos)
                for (Comparable<?> v : p.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            combos = next;
        }
        List<S> made = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> c : combos) {
            S s = factory.create(owner, c);
            s.definition = this;
            byValues.put(s.getValues(), s);
            made.add(s);
        }
        this.states = Collections.unmodifiableList(made);
    }

    S lookup(Map<Property<?>, Comparable<?>> values) { return byValues.get(values); }

    public S any() { return states.get(0); }
    public S m_61090_() { return any(); }

    @Override public String toString() { return "StateDefinition{for=" + owner + ", properties=" + properties.keySet() + "}"; }

    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) { this.owner = owner; }

        /**
         * Only duplicate names are rejected in this stub; Minecraft's builder also throws for a
         * property name outside lowercase letters, digits and underscore, and for a property with
         * fewer than two possible values.
         */
        public Builder<O, S> add(Property<?>... props) {
            for (Property<?> p : props) {
                if (properties.containsKey(p.getName())) throw new IllegalArgumentException(owner + " has duplicate property: " + p.getName());
                properties.put(p.getName(), p);
            }
            return this;
        }
        public Builder<O, S> m_61104_(Property<?>... props) { return add(props); }

        public StateDefinition<O, S> create(Factory<O, S> factory) { return new StateDefinition<>(owner, properties, factory); }
    }
}
