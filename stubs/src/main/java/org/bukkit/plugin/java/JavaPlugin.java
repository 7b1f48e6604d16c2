/** Stand-in for Bukkit's JavaPlugin. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
	private Server server;
	private Logger logger;
	private File file;
	private URL defaults;
	private Map<String, Command> commands;
	private ConfigurationSection config;

	public void init(Server server, String name, File dataFolder, URL defaults, Map<String, Command> commands) {
		this.server = server;
		this.logger = Logger.getLogger(name);
		this.file = new File(dataFolder, "config.yml");
		this.defaults = defaults;
		this.commands = commands;
	}

	public void onEnable() {
	}

	public Server getServer() { return server; }
	public Logger getLogger() { return logger; }
	public Command getCommand(String name) { return commands.get(name); }

	public ConfigurationSection getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	public void reloadConfig() {
		// A plugin without a bundled config.yml makes this throw, while Bukkit then loads with no
		// defaults.
		try (InputStream in = defaults.openStream()) {
			Map<String, Object> map = new Yaml().load(file.exists() ? Files.readString(file.toPath()) : "");
			config = new ConfigurationSection(map == null ? new LinkedHashMap<>() : map, new Yaml().load(in));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Throws on a write error, while Bukkit's saveConfig logs it.
	 */
	public void saveConfig() {
		try {
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), config.saveToString());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
