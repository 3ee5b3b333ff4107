// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/** A player moving away from a location. */
public class PlayerMoveEvent extends PlayerEvent {
    private final Location from;

    public PlayerMoveEvent(Player player, Location from) {
        super(player);
        this.from = from;
    }

    public Location getFrom() {
        return from;
    }
}
