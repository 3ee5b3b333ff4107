// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.command;

/** A command that a plug-in declares in its plugin.yml, run through the executor it is given. */
public final class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }
}
