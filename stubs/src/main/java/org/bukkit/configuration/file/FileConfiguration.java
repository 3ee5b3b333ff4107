// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;

/** A configuration that is read from and written to a file as text. */
public abstract class FileConfiguration extends MemorySection {
    /** Replaces every value with the file's. */
    public void load(File file) throws IOException, InvalidConfigurationException {
        loadFromString(Files.readString(file.toPath()));
    }

    public void save(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            Files.createDirectories(parent.toPath());
        }
        Files.writeString(file.toPath(), saveToString());
    }

    public abstract void loadFromString(String contents) throws InvalidConfigurationException;

    public abstract String saveToString();
}
