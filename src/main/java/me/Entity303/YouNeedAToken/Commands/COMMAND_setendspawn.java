/*
 * Handles the command that records an end spawn. It turns away senders that are not players, then
 * senders without the permission. Otherwise it copies the player's world name, coordinates and
 * facing into the shared config from ynat under EndSpawn and saves that config to ynat.cfgFile.
 * Only after a successful save does it confirm to the sender and schedule a reload of the same
 * file.
 */
package me.Entity303.YouNeedAToken.Commands;

import java.io.IOException;

import me.Entity303.YouNeedAToken.Main.ynat;
import me.Entity303.YouNeedAToken.Utils.Messages;
import me.Entity303.YouNeedAToken.Utils.Permissions;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;

/**
 * Stores the sender's current location in the config as the end spawn, where a player who has
 * entered a valid token is sent.
 */
public class COMMAND_setendspawn implements CommandExecutor
{
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        // Only a player has a location, and this check runs before the permission check, so the
        // console always gets onlyPlayers.
        if (!(sender instanceof Player))
        {
            sender.sendMessage(Messages.prefix + Messages.onlyPlayers);
            return true;
        }
        if (!sender.hasPermission(Permissions.setEndSpawn))
        {
            sender.sendMessage(Messages.prefix + Messages.NoPerms);
            return true;
        }
        Location location = ((Player) sender).getLocation();
        ynat.getCfg().set("EndSpawn.world", location.getWorld().getName());
        ynat.getCfg().set("EndSpawn.x", location.getX());
        ynat.getCfg().set("EndSpawn.y", location.getY());
        ynat.getCfg().set("EndSpawn.z", location.getZ());
        ynat.getCfg().set("EndSpawn.yaw", location.getYaw());
        ynat.getCfg().set("EndSpawn.pitch", location.getPitch());
        ynat.getCfg().set("EndSpawn.isSet", true);
        try
        {
            ynat.getCfg().save(ynat.cfgFile);
        } catch (IOException e)
        {
            // The values stay in the in-memory config: no reload discards them.
            e.printStackTrace();
            // A failed save returns before the confirmation and the scheduled reload, so the
            // sender gets no message.
            return true;
        }
        sender.sendMessage(Messages.prefix + Messages.endSpawnSet);
        // Reloads the saved file 10 ticks later.
        Bukkit.getScheduler().runTaskLater(Bukkit.getPluginManager().getPlugin("YouNeedAToken"), () -> {
            try
            {
                // Runs on the server's main thread 10 ticks after the save, which is half a second
                // at the usual 20 ticks per second.
                ynat.getCfg().load(ynat.cfgFile);
            } catch (IOException | InvalidConfigurationException e)
            {
                e.printStackTrace();
            }
        }, 10L);
        // Returning true in every branch keeps Bukkit from showing the command's usage text.
        return true;
    }
}
