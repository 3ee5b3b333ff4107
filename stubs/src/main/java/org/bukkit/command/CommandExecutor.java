// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
