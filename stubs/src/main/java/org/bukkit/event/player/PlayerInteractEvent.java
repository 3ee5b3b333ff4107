// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** A player clicking; the clicked block is null when the click hit no block. */
public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
    private final Block clickedBlock;
    private boolean cancel;

    public PlayerInteractEvent(Player who, Block clickedBlock) {
        super(who);
        this.clickedBlock = clickedBlock;
    }

    public Block getClickedBlock() {
        return clickedBlock;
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
