/** Stand-in for Bukkit's ConfigurationSection. */
package org.bukkit.configuration;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class ConfigurationSection {
	private final Map<String, Object> map, defaults;

	public ConfigurationSection(Map<String, Object> map, Map<String, Object> defaults) {
		this.map = map;
		this.defaults = defaults;
	}

	public ConfigurationSection options() { return this; }

	public void copyDefaults(boolean copy) {
		if (copy) copy(defaults, map);
	}

	private static void copy(Map<String, Object> from, Map<String, Object> to) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			Object value = to.get(entry.getKey());
			if (value == null) to.put(entry.getKey(), entry.getValue());
			else if (value instanceof Map && entry.getValue() instanceof Map) copy((Map<String, Object>) entry.getValue(), (Map<String, Object>) value);
		}
	}

	/**
	 * Reads only the loaded values, while Bukkit's get falls back to the defaults when a path is
	 * unset.
	 */
	public Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
		return value;
	}

	public ConfigurationSection getConfigurationSection(String path) { return get(path) instanceof Map section ? new ConfigurationSection(section, null) : null; }

	public String getString(String path) { return Objects.toString(get(path), null); }

	public int getInt(String path) { return get(path) instanceof Number number ? number.intValue() : 0; }

	public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }
	/**
	 * Ignores deep and lists only top-level keys, unlike Bukkit.
	 */
	public Set<String> getKeys(boolean deep) { return map.keySet(); }

	public void set(String key, Object value) {
		if (value == null) map.remove(key);
		else map.put(key, value);
	}

	public String saveToString() { return new Yaml().dump(map); }
}
