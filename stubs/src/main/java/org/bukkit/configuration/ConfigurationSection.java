// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);
}
