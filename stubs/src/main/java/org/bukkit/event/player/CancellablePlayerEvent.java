// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** A player event that a listener can cancel. */
abstract class CancellablePlayerEvent extends PlayerEvent implements Cancellable {
    private boolean cancel;

    CancellablePlayerEvent(Player who) {
        super(who);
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
