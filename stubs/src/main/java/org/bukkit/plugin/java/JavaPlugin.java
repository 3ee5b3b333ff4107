// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * A plug-in described by the plugin.yml in its jar. Its data folder is plugins/&lt;name&gt;, and
 * its commands are those that plugin.yml lists.
 */
public abstract class JavaPlugin implements Plugin {
    private final YamlConfiguration description = new YamlConfiguration();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final File dataFolder;

    protected JavaPlugin() {
        try (InputStream in = getResource("plugin.yml")) {
            description.loadFromString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | InvalidConfigurationException e) {
            throw new IllegalStateException("Cannot read plugin.yml", e);
        }
        dataFolder = new File("plugins", description.getString("name"));
    }

    @Override
    public void onEnable() {
    }

    /** Copies the jar's config.yml into the data folder, unless one is there already. */
    public void saveDefaultConfig() {
        File configFile = new File(dataFolder, "config.yml");
        if (configFile.exists()) {
            return;
        }
        try (InputStream in = getResource("config.yml")) {
            Files.createDirectories(dataFolder.toPath());
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The command of that name that plugin.yml lists, or null when it lists none. */
    public PluginCommand getCommand(String name) {
        ConfigurationSection listed = description.getConfigurationSection("commands");
        if (listed == null || !listed.getKeys(false).contains(name)) {
            return null;
        }
        return commands.computeIfAbsent(name, PluginCommand::new);
    }

    private InputStream getResource(String name) throws IOException {
        InputStream in = getClass().getClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new IOException(name + " is not in the jar");
        }
        return in;
    }
}
