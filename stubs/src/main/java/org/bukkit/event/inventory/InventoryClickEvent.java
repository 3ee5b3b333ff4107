// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** A click on a slot of an open view; the current item is what the slot holds. */
public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    private final ItemStack currentItem;
    private boolean cancel;

    public InventoryClickEvent(InventoryView view, ItemStack currentItem) {
        super(view);
        this.currentItem = currentItem;
    }

    public HumanEntity getWhoClicked() {
        return transaction.getPlayer();
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
