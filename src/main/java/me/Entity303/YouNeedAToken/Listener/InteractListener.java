package me.Entity303.YouNeedAToken.Listener;

import me.Entity303.YouNeedAToken.Main.ynat;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * A player who still has to enter a token interacts with nothing but an anvil, where the paper is
 * renamed to the token.
 */
public class InteractListener implements Listener {

	@EventHandler
	public void onInteract(PlayerInteractEvent event) {
		if (!ynat.enterToken.contains(event.getPlayer())) {
			return;
		}
		// The clicked block is null when the click hit no block.
		if (event.getClickedBlock() != null && event.getClickedBlock().getType() == Material.ANVIL) {
			return;
		}
		event.setCancelled(true);
	}
}
