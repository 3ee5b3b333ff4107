// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit;

/** The item and block types this plug-in names, under their legacy names. */
public enum Material {
    ANVIL,
    PAPER,
    STAINED_GLASS_PANE,
    WOOL
}
