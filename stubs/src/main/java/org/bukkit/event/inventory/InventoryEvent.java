// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

/** An event in the view a player has open. */
public abstract class InventoryEvent extends Event {
    protected InventoryView transaction;

    protected InventoryEvent(InventoryView transaction) {
        this.transaction = transaction;
    }

    public InventoryView getView() {
        return transaction;
    }
}
