/*
 * Finds the client's entity render dispatcher and its renderer map by reflection, then builds a
 * renderer for each of six entity types this mod registers whose map entry is missing or null. The
 * renderer context is built once, on the first missing entry, by filling the parameters of the
 * context's constructor from the dispatcher or from non-null fields of the client and game
 * renderer. New renderers go into a copy of the map, which then replaces the dispatcher's field,
 * so the original map object is never changed. Any exception ends the pass and is printed only
 * once per class load.
 */
package dev.gartenex.client;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/** Adds this mod's entity renderers that are missing from the entity render dispatcher's renderer map. */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class RendererRecovery {
    // Set on the first failure so later calls to repair print nothing.
    private static boolean reported;

    // Searches the class, then each superclass, and returns the first non-static field whose
    // declared type is assignable to type and whose value is non-null. A null field does not stop
    // the search. Returns null when no field matches.
    private static Object fieldOfType(Object object, Class<?> type) throws Exception {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || !type.isAssignableFrom(f.getType())) {
                    continue;
                }
                f.setAccessible(true);
                Object v = f.get(object);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    public static void repair() {
        try {
            Class<?> minecraft = Class.forName("net.minecraft.client.Minecraft");
            Method instance;
            try {
                // Tries m_91087_ first and falls back to getInstance when it is absent.
                instance = minecraft.getMethod("m_91087_");
            } catch (NoSuchMethodException e) {
                instance = minecraft.getMethod("getInstance");
            }
            Object mc = instance.invoke(null);
            Class<?> dispatcherClass = Class.forName("net.minecraft.client.renderer.entity.EntityRenderDispatcher");
            // Found by type rather than by name; with no dispatcher there is nothing to repair.
            Object dispatcher = fieldOfType(mc, dispatcherClass);
            if (dispatcher == null) {
                return;
            }
            Field renderers;
            try {
                renderers = dispatcherClass.getDeclaredField("f_114362_");
            } catch (NoSuchFieldException e) {
                renderers = dispatcherClass.getDeclaredField("renderers");
            }
            renderers.setAccessible(true);
            Map<?, ?> current = (Map<?, ?>) renderers.get(dispatcher);
            // A null or empty map is left alone, so nothing is added before the dispatcher has
            // filled it.
            if (current == null || current.isEmpty()) {
                return;
            }

            // Content class, entity type field, and renderer class for each entity.
            String[][] entries = {
                { "support.SupportContent", "LOCK_ENTITY", "DoorLockRenderer" },
                { "recon.ReconContent", "DRONE_ENTITY", "DroneRenderer" },
                { "recon.ReconContent", "TOMAHAWK_ENTITY", "TomahawkRenderer" },
                { "tactical.TacticalContent", "C4_ENTITY", "C4Renderer" },
                { "tactical.TacticalContent", "GRENADE", "GrenadeRenderer" },
                { "tactical.TacticalContent", "FIELD", "FieldRenderer" }
            };
            Object context = null;
            Map<Object, Object> replacement = null;
            for (String[] entry : entries) {
                // A missing class or field throws and stops the whole pass, including entries not
                // yet reached.
                Object registry = Class.forName("dev.gartenex." + entry[0]).getField(entry[1]).get(null);
                Object type = registry.getClass().getMethod("get").invoke(registry);
                // A key mapped to null counts as missing.
                if (current.containsKey(type) && current.get(type) != null) {
                    continue;
                }
                if (context == null) {
                    Class<?> contextClass = Class.forName("net.minecraft.client.renderer.entity.EntityRendererProvider$Context");
                    Constructor<?> constructor = contextClass.getConstructors()[0];
                    Class<?>[] types = constructor.getParameterTypes();
                    Object[] args = new Object[types.length];
                    Object gameRenderer = fieldOfType(mc, Class.forName("net.minecraft.client.renderer.GameRenderer"));
                    for (int i = 0; i < types.length; i++) {
                        // Each parameter takes the dispatcher if it fits, otherwise a matching
                        // field of the client, otherwise one of the game renderer; any parameter
                        // still unfilled aborts the pass.
                        args[i] = types[i].isInstance(dispatcher) ? dispatcher : fieldOfType(mc, types[i]);
                        if (args[i] == null && gameRenderer != null) {
                            args[i] = fieldOfType(gameRenderer, types[i]);
                        }
                        if (args[i] == null) {
                            throw new IllegalStateException("Missing renderer context: " + types[i].getName());
                        }
                    }
                    context = constructor.newInstance(args);
                }
                // Each renderer class needs a public constructor whose parameter is exactly the
                // context's class.
                Object renderer = Class.forName("dev.gartenex.client." + entry[2])
                        .getConstructor(context.getClass())
                        .newInstance(context);
                if (replacement == null) {
                    // Copied only once, on the first missing entry, so the field is left untouched
                    // when all six are present.
                    replacement = new HashMap<>(current);
                }
                replacement.put(type, renderer);
            }
            if (replacement != null) {
                renderers.set(dispatcher, replacement);
            }
        } catch (Exception e) {
            if (!reported) {
                reported = true;
                System.err.println("[Tactical Camo] Renderer recovery failed: " + e);
                e.printStackTrace();
            }
        }
    }

    private RendererRecovery() {
    }
}
