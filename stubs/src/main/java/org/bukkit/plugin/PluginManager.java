/** Stand-in for Bukkit's PluginManager. */
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
	private final Server server;
	private final File pluginsFolder;
	private final Map<String, JavaPlugin> plugins = new HashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();

	public PluginManager(Server server, File pluginsFolder, boolean vault) {
		this.server = server;
		this.pluginsFolder = pluginsFolder;
		if (vault) plugins.put("Vault", new JavaPlugin());
	}

	public void loadPlugin(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		Map<String, Command> own = new HashMap<>();
		for (String command : ((Map<String, Object>) description.getOrDefault("commands", Map.of())).keySet()) own.put(command, new Command());
		commands.putAll(own);
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(server, name, new File(pluginsFolder, name), loader.findResource("config.yml"), own);
		plugins.put(name, plugin);
		// Enables the plugin right after loading; Bukkit's loadPlugin only loads it, and
		// enablePlugin enables it.
		plugin.onEnable();
	}

	public JavaPlugin getPlugin(String name) { return plugins.get(name); }
	public Command getCommand(String name) { return commands.get(name); }
	/**
	 * The plugin argument is ignored, while Bukkit ties each listener to its plugin.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

	/**
	 * Calls handlers in registration order with no priorities, unlike Bukkit.
	 */
	public void callEvent(Object event) throws Exception {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getDeclaredMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.setAccessible(true);
					method.invoke(listener, event);
				}
			}
		}
	}
}
