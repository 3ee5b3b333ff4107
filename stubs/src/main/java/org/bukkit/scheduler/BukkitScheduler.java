// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

    BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period);

    int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);
}
