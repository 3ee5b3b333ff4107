// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.event;

/** An event whose action the server leaves undone when a listener cancels it. */
public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
