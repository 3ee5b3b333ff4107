// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/** What a player has open: its title and whose view it is. */
public interface InventoryView {
    String getTitle();

    HumanEntity getPlayer();
}
