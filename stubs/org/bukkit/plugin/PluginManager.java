// Stand-in for Bukkit's plug-in manager.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Listener;

public class PluginManager {
    private final List<Listener> listeners = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        // Kept only; events never fire.
        listeners.add(listener);
    }
}
