package me.Entity303.YouNeedAToken.Listener;

import me.Entity303.YouNeedAToken.Main.ynat;
import me.Entity303.YouNeedAToken.Utils.Messages;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/** A player who still has to enter a token runs no command and is told to enter one. */
public class CommandListener implements Listener {

	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent event) {
		if (ynat.enterToken.contains(event.getPlayer())) {
			event.setCancelled(true);
			event.getPlayer().sendMessage(Messages.prefix + Messages.TokenNeeded);
		}
	}
}
