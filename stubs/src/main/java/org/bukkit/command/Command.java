// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.command;

public abstract class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }
}
