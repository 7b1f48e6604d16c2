/** Stand-in for Bukkit's Zombie. */
package org.bukkit.entity;

import org.bukkit.Location;

/**
 * Concrete class here; Bukkit's Zombie is an interface.
 */
public class Zombie extends Entity {
	private final boolean baby;

	public Zombie(String name, Location location, Entity vehicle, boolean baby) {
		super(name, EntityType.ZOMBIE, location, vehicle);
		this.baby = baby;
	}

	public boolean isBaby() { return baby; }
}
