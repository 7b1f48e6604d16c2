/** Stand-in for Bukkit's Entity. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.player.PlayerTeleportEvent;

public class Entity {
	private final String name;
	private final EntityType type;
	private final Entity vehicle;
	private Location location;
	private boolean dead;

	public Entity(String name, EntityType type, Location location, Entity vehicle) {
		this.name = name;
		this.type = type;
		this.location = location;
		this.vehicle = vehicle;
	}

	public String getName() { return name; }
	public EntityType getType() { return type; }
	public Location getLocation() { return location; }
	public World getWorld() { return location.getWorld(); }
	public boolean isInsideVehicle() { return vehicle != null; }
	public Entity getVehicle() { return vehicle; }
	public boolean isDead() { return dead; }
	public void setDead(boolean dead) { this.dead = dead; }

	/**
	 * Only sets the location and prints it, while Bukkit's teleport returns whether the move
	 * succeeded.
	 */
	public void teleport(Location location, PlayerTeleportEvent.TeleportCause cause) {
		this.location = location;
		System.out.println(name + " is at " + location);
	}
}
