package me.Entity303.YouNeedAToken.Listener;

import me.Entity303.YouNeedAToken.Main.ynat;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;

/** A player who still has to enter a token drops no item. */
public class ItemDropListener implements Listener {

	@EventHandler
	public void onDrop(PlayerDropItemEvent event) {
		if (ynat.enterToken.contains(event.getPlayer())) {
			event.setCancelled(true);
		}
	}
}
