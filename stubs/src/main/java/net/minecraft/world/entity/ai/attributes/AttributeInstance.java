// Stand-in for Minecraft 1.20.1's AttributeInstance: only what the mod calls; not the real game.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;
    private final Map<Object, Double> bonuses = new HashMap<>();

    public AttributeInstance(Attribute attribute, double baseValue) { this.attribute = attribute; this.baseValue = baseValue; }

    public double getValue() { return attribute.sanitizeValue(baseValue + bonuses.values().stream().mapToDouble(Double::doubleValue).sum()); }
    /** An added amount kept under a key (e.g. the equipment slot giving it); 0 removes it. */
    public void setBonus(Object key, double amount) { if (amount == 0) bonuses.remove(key); else bonuses.put(key, amount); }
}
