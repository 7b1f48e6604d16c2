/** Stand-in for the Minecraft server, driven by console lines (see the README). */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server implements CommandSender {
	private final Map<String, Entity> entities = new HashMap<>();
	private final PluginManager pluginManager;
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	public Server(File pluginsFolder, boolean vault) {
		pluginManager = new PluginManager(this, pluginsFolder, vault);
		if (vault) servicesManager.register(Economy.class, new Economy());
	}

	/**
	 * Any name gives a new World here, while Bukkit's getWorld returns null for a world that is
	 * not loaded.
	 */
	public World getWorld(String name) { return new World(name); }
	public PluginManager getPluginManager() { return pluginManager; }
	public ServicesManager getServicesManager() { return servicesManager; }
	public BukkitScheduler getScheduler() { return scheduler; }
	public void sendMessage(String message) { System.out.println(message); }
	/**
	 * Grants every permission; in Bukkit the Server is not a CommandSender, and the console sender
	 * is a separate object.
	 */
	public boolean hasPermission(String permission) { return true; }

	/**
	 * Returns null when no joined player has the id, while Bukkit's getOfflinePlayer returns an
	 * object even for an unknown id.
	 */
	public Player getOfflinePlayer(UUID id) {
		for (Entity entity : entities.values()) {
			if (entity instanceof Player player && player.getUniqueId().equals(id)) return player;
		}
		return null;
	}

	public void dispatch(String line) throws Exception {
		String[] a = line.trim().split("\\s+");
		switch (a[0]) {
		case "join":
			entities.put(a[1], new Player(a[1], at(a), Arrays.asList(a).subList(6, a.length)));
			break;
		case "spawn":
			Entity vehicle = a.length > 7 ? entities.get(a[7]) : null;
			entities.put(a[1], a[6].equals("chicken") ? new Entity(a[1], EntityType.CHICKEN, at(a), vehicle) : new Zombie(a[1], at(a), vehicle, a[6].equals("baby-zombie")));
			break;
		case "kill":
			Entity entity = entities.get(a[1]);
			entity.setDead(true);
			if (entity instanceof Player player) {
				pluginManager.callEvent(new PlayerDeathEvent(player));
				player.setDead(false);
				player.teleport(new Location(getWorld("world"), 0, 64, 0), null);
			} else pluginManager.callEvent(new EntityDeathEvent(entity));
			break;
		case "money":
			servicesManager.getRegistration(Economy.class).getProvider().depositPlayer((Player) entities.get(a[1]), Double.parseDouble(a[2]));
			break;
		case "wait":
			scheduler.tick(Math.round(Double.parseDouble(a[1]) * 20));
			break;
		case "as":
			command((Player) entities.get(a[1]), Arrays.copyOfRange(a, 2, a.length));
			break;
		default:
			command(this, a);
		}
	}

	private Location at(String[] a) {
		return new Location(getWorld(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), Double.parseDouble(a[5]));
	}

	private void command(CommandSender sender, String[] a) {
		Command command = pluginManager.getCommand(a[0]);
		if (command == null) sender.sendMessage("Unknown command.");
		else if (!command.getExecutor().onCommand(sender, command, a[0], Arrays.copyOfRange(a, 1, a.length))) sender.sendMessage("/" + a[0]);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), Arrays.asList(args).contains("--vault"));
		for (String arg : args) {
			if (!arg.equals("--vault")) server.getPluginManager().loadPlugin(new File(arg));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			try {
				server.dispatch(line);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
