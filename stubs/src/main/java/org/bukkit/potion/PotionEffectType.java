// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.potion;

public final class PotionEffectType {
    public static final PotionEffectType BLINDNESS = new PotionEffectType();

    private PotionEffectType() {
    }
}
