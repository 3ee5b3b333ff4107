// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** A player typing a command, before the server runs it. */
public class PlayerCommandPreprocessEvent extends CancellablePlayerEvent {
    public PlayerCommandPreprocessEvent(Player player) {
        super(player);
    }
}
