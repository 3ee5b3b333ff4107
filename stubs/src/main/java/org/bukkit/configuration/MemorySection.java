// Stand-in for the Bukkit API: only the members this plug-in calls; the server provides the real one.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Values kept in memory under paths whose dots separate nested sections. */
public class MemorySection implements ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<>();

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            keys.add(entry.getKey());
            if (deep && entry.getValue() instanceof MemorySection) {
                for (String key : ((MemorySection) entry.getValue()).getKeys(true)) {
                    keys.add(entry.getKey() + '.' + key);
                }
            }
        }
        return keys;
    }

    /**
     * This stub consults no defaults, so a missing value gives null, false or 0, unlike Bukkit's
     * MemorySection, whose getters fall back to the root's defaults. An empty path also gives null
     * here, where Bukkit returns the section itself.
     */
    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return map.get(path);
        }
        Object child = map.get(path.substring(0, dot));
        return child instanceof MemorySection ? ((MemorySection) child).get(path.substring(dot + 1)) : null;
    }

    /** Sets the value at path, making the sections on the way; a null value removes it. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                map.remove(path);
            } else {
                map.put(path, value);
            }
            return;
        }
        String head = path.substring(0, dot);
        Object child = map.get(head);
        if (!(child instanceof MemorySection)) {
            if (value == null) {
                return;
            }
            child = new MemorySection();
            map.put(head, child);
        }
        ((MemorySection) child).set(path.substring(dot + 1), value);
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        Object value = get(path);
        return value instanceof Boolean && (Boolean) value;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }
}
