// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
    Material getType();

    void setType(Material type);
}
