package me.Entity303.YouNeedAToken.Listener;

import me.Entity303.YouNeedAToken.Main.ynat;
import me.Entity303.YouNeedAToken.Utils.GUI;
import me.Entity303.YouNeedAToken.Utils.Names;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;

/** A player who still has to enter a token and closes another view, such as the anvil, gets the menu again. */
public class InventoryCloseListener implements Listener {

	@EventHandler
	public void onClose(InventoryCloseEvent event) {
		if (ynat.enterToken.contains(event.getPlayer())
				&& !event.getView().getTitle().equalsIgnoreCase(Names.MenuName)) {
			GUI.open((Player) event.getPlayer());
		}
	}
}
