// Stand-in for Forge's event bus: finds Forge @SubscribeEvent methods and hands dispatch to the neoforged bus.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.neoforged.bus.api.BusBuilder;

public class EventBus implements IEventBus {
    private final net.neoforged.bus.api.IEventBus bus;
    private final Map<Object, List<Consumer<?>>> registered = new IdentityHashMap<>();

    public EventBus() {
        this(BusBuilder.builder().build());
    }

    public EventBus(net.neoforged.bus.api.IEventBus bus) {
        this.bus = bus;
    }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        // All declared methods of the class and its superclasses, of any visibility, are taken and
        // made accessible; Forge uses getMethods, so a non-public @SubscribeEvent method is
        // skipped there but runs here.
        for (Method method : methods(type)) {
            SubscribeEvent sub = method.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(method.getModifiers()) != isClass) continue;
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + method + " must take one Event");
            }
            method.setAccessible(true);
            Object receiver = isClass ? null : target;
            Consumer<Event> listener = event -> invoke(method, receiver, event);
            // Registering one target twice adds its listeners twice; Forge's register returns at
            // once for a target it already holds.
            registered.computeIfAbsent(target, k -> new ArrayList<>()).add(listener);
            addTyped(sub.priority(), sub.receiveCanceled(), params[0].asSubclass(Event.class), listener);
        }
    }

    private static List<Method> methods(Class<?> type) {
        List<Method> all = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) all.add(m);
        }
        return all;
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) throw r;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends Event> void addTyped(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<? super T> consumer) {
        bus.addListener(priority.toBus(), receiveCanceled, type, (Consumer<T>) consumer);
    }

    @Override
    public void unregister(Object target) {
        List<Consumer<?>> listeners = registered.remove(target);
        if (listeners == null) {
            bus.unregister(target);
            return;
        }
        for (Consumer<?> listener : listeners) bus.unregister(listener);
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Consumer<T> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type)) {
            throw new IllegalStateException("Cannot resolve the event type of listener " + consumer);
        }
        addListener(priority, receiveCanceled, (Class<T>) type, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        bus.addListener(priority.toBus(), receiveCanceled, eventType, consumer);
    }

    @Override
    public boolean post(Event event) {
        bus.post(event);
        return event.isCanceled();
    }
}
