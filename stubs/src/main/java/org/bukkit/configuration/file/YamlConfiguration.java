// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.NoSuchFileException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

/** A configuration kept as YAML; nested mappings are its sections. */
public class YamlConfiguration extends FileConfiguration {
    private final Yaml yaml;

    public YamlConfiguration() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        yaml = new Yaml(new SafeConstructor(new LoaderOptions()), new Representer(options), options);
    }

    /** Reads the file; a missing file gives an empty configuration, an unreadable one is printed. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (NoSuchFileException e) {
            // Nothing saved yet.
        } catch (IOException | InvalidConfigurationException e) {
            // Bukkit's loadConfiguration logs this failure through the server's logger, while this
            // stub prints the stack trace instead.
            e.printStackTrace();
        }
        return config;
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object root;
        try {
            root = yaml.load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        }
        if (root != null && !(root instanceof Map)) {
            throw new InvalidConfigurationException("Top level is not a Map.");
        }
        for (String key : getKeys(false)) {
            set(key, null);
        }
        if (root != null) {
            fill(this, (Map<?, ?>) root);
        }
    }

    private static void fill(MemorySection section, Map<?, ?> values) {
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map) {
                MemorySection child = new MemorySection();
                fill(child, (Map<?, ?>) value);
                value = child;
            }
            section.set(String.valueOf(entry.getKey()), value);
        }
    }

    @Override
    public String saveToString() {
        return yaml.dump(toMap(this));
    }

    private static Map<String, Object> toMap(MemorySection section) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (String key : section.getKeys(false)) {
            Object value = section.get(key);
            values.put(key, value instanceof MemorySection ? toMap((MemorySection) value) : value);
        }
        return values;
    }
}
