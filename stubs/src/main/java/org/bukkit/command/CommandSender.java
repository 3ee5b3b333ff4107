// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String name);
}
