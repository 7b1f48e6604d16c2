/** Stand-in for Bukkit's World. */
package org.bukkit;

public class World {
	private final String name;

	public World(String name) { this.name = name; }

	public String getName() { return name; }

	/**
	 * Only prints a line, unlike Bukkit, which creates a real explosion.
	 */
	public void createExplosion(Location location, float power) { System.out.println("Explosion of power " + power + " at " + location); }
	public void playSound(Location location, Sound sound, float volume, float pitch) { System.out.println("Sound " + sound + " at " + location); }
}
