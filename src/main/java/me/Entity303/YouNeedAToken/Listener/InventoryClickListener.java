package me.Entity303.YouNeedAToken.Listener;

import me.Entity303.YouNeedAToken.Main.ynat;
import me.Entity303.YouNeedAToken.Utils.Messages;
import me.Entity303.YouNeedAToken.Utils.Names;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Clicks in the menu take nothing out of it. Its enter item closes it and hands over a paper to
 * rename at the anvil; its disconnect item kicks the player.
 */
public class InventoryClickListener implements Listener {

	@EventHandler
	public void onClick(InventoryClickEvent event) {
		if (!ynat.enterToken.contains(event.getWhoClicked())
				|| !event.getView().getTitle().equalsIgnoreCase(Names.MenuName)) {
			return;
		}
		event.setCancelled(true);
		ItemStack item = event.getCurrentItem();
		if (item == null || !item.hasItemMeta()) {
			return;
		}
		Player player = (Player) event.getWhoClicked();
		String name = item.getItemMeta().getDisplayName();
		if (Names.EnterTokenName.equals(name)) {
			player.closeInventory();
			player.getInventory().addItem(new ItemStack(Material.PAPER, 1));
		} else if (Names.DisconnectTokenName.equals(name)) {
			player.kickPlayer(Messages.prefix + Messages.Disconnected);
		}
	}
}
