// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/** A task that schedules itself on the server's scheduler and can cancel itself from within. */
public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
        task = Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, this, delay, period);
        return task;
    }

    public void cancel() {
        task.cancel();
    }
}
