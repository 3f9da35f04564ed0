// Stand-in for Forge's ObfuscationReflectionHelper: host names are the SRG names, so plain reflection.
package net.minecraftforge.fml.util;

import java.lang.reflect.Field;

public final class ObfuscationReflectionHelper {
    private ObfuscationReflectionHelper() {}

    public static Field findField(Class<?> clazz, String fieldName) {
        try {
            // Looks the name up as given, whereas Forge first maps it to the runtime field name.
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new UnableToFindFieldException(e);
        }
    }

    public static class UnableToFindFieldException extends RuntimeException {
        public UnableToFindFieldException(Exception e) { super(e); }
    }
}
