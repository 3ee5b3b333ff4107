// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface Player extends HumanEntity, CommandSender {
    UUID getUniqueId();

    Location getLocation();

    boolean teleport(Location location);

    boolean addPotionEffect(PotionEffect effect, boolean force);

    void removePotionEffect(PotionEffectType type);

    void setLevel(int level);

    void kickPlayer(String message);
}
