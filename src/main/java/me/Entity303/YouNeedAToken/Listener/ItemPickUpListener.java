package me.Entity303.YouNeedAToken.Listener;

import me.Entity303.YouNeedAToken.Main.ynat;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPickupItemEvent;

/** A player who still has to enter a token picks up no item. */
public class ItemPickUpListener implements Listener {

	@EventHandler
	public void onPickUp(PlayerPickupItemEvent event) {
		if (ynat.enterToken.contains(event.getPlayer())) {
			event.setCancelled(true);
		}
	}
}
