// Stand-in for the Bukkit API, not Bukkit itself: only what BetterWeather calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<Listener, List<Method>> handlers = new LinkedHashMap<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        handlers.put(listener, Arrays.stream(listener.getClass().getMethods())
                .filter(m -> m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1).toList());
    }

    public void unregisterAll(Listener listener) {
        handlers.remove(listener);
    }

    public void callEvent(Event event) {
        for (Map.Entry<Listener, List<Method>> entry : new ArrayList<>(handlers.entrySet())) {
            for (Method method : entry.getValue()) {
                if (!method.getParameterTypes()[0].isInstance(event))
                    continue;
                try {
                    method.invoke(entry.getKey(), event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    // A failing handler stops the call with an exception here; Bukkit logs it and
                    // goes on to the other handlers.
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + entry.getKey(), e);
                }
            }
        }
    }
}
