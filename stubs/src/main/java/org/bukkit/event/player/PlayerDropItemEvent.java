// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** A player dropping an item. */
public class PlayerDropItemEvent extends CancellablePlayerEvent {
    public PlayerDropItemEvent(Player player) {
        super(player);
    }
}
