// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** A player clicking; the clicked block is null when the click hit no block. */
public class PlayerInteractEvent extends CancellablePlayerEvent {
    private final Block clickedBlock;

    public PlayerInteractEvent(Player who, Block clickedBlock) {
        super(who);
        this.clickedBlock = clickedBlock;
    }

    public Block getClickedBlock() {
        return clickedBlock;
    }
}
