// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
    String getName();

    Block getBlockAt(Location location);
}
