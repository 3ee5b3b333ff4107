// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.command;

/** A command that a plug-in declares in its plugin.yml; the server runs it through its executor. */
public final class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}
