// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.event;

public abstract class Event {
}
