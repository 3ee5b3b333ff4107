// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** A player picking up an item. */
public class PlayerPickupItemEvent extends CancellablePlayerEvent {
    public PlayerPickupItemEvent(Player player) {
        super(player);
    }
}
