/*
 * Checks the setting table through SettingDefinitions.get, where each definition carries a
 * category and a default as text, and validate either returns normalised text or throws
 * IllegalArgumentException. The cases cover an upper bound, trailing-zero trimming, a fraction
 * given to a whole-number limit, NaN, an unknown key and case-sensitive booleans.
 */
package dev.gartenex.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class SettingDefinitionsTest {
    @Test
    void validatesAgainstTypeAndInclusiveBounds() {
        SettingDefinitions.Definition radar = SettingDefinitions.get("radius radar");
        assertEquals("radius", radar.category());
        assertEquals("16", radar.defaultValue());
        assertThrows(IllegalArgumentException.class, () -> radar.validate("513"));
        assertEquals("2.5", radar.validate("2.50"));
        assertThrows(IllegalArgumentException.class, () -> SettingDefinitions.get("limits mines").validate("3.5"));
        assertThrows(IllegalArgumentException.class, () -> radar.validate("NaN"));
        assertThrows(IllegalArgumentException.class, () -> SettingDefinitions.get("radius nothing").validate("1"));
        assertThrows(IllegalArgumentException.class, () -> SettingDefinitions.get("rules selfdamage").validate("True"));
        assertEquals("true", SettingDefinitions.get("rules selfdamage").validate("true"));
    }
}
