// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.potion;

/** An effect of a type, lasting duration ticks at the given amplifier; the server applies it. */
public class PotionEffect {
    private final PotionEffectType type;
    private final int duration;
    private final int amplifier;
    private final boolean ambient;

    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
    }
}
