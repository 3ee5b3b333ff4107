// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.event;

/** Marks a class whose @EventHandler methods the server calls with its events. */
public interface Listener {
}
