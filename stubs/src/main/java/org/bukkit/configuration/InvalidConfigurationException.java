// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.configuration;

/** Thrown when a configuration's text cannot be read as one. */
public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String message) {
        super(message);
    }

    public InvalidConfigurationException(Throwable cause) {
        super(cause);
    }
}
