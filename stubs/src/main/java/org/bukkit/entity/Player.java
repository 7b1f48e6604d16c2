/** Stand-in for Bukkit's Player. */
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {
	private final List<String> permissions;

	public Player(String name, Location location, List<String> permissions) {
		super(name, EntityType.PLAYER, location, null);
		this.permissions = permissions;
	}

	/**
	 * Derived from the name, so a rejoining name keeps its id; Bukkit uses the account's id.
	 */
	public UUID getUniqueId() { return UUID.nameUUIDFromBytes(getName().getBytes()); }
	public boolean hasPermission(String permission) { return permissions.contains(permission); }
	public void sendMessage(String message) { System.out.println("[" + getName() + "] " + message); }
}
