// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    Plugin getPlugin(String name);

    void registerEvents(Listener listener, Plugin plugin);
}
