// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    BukkitScheduler getScheduler();

    PluginManager getPluginManager();

    Collection<? extends Player> getOnlinePlayers();

    World getWorld(String name);

    ItemFactory getItemFactory();

    Inventory createInventory(InventoryHolder owner, int size, String title);
}
