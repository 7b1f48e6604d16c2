/** Stand-in for Bukkit's ChatColor. */
package org.bukkit;

public enum ChatColor {
	/**
	 * Only three colors, unlike Bukkit's full set.
	 */
	GRAY('7'), RED('c'), GREEN('a');

	private final char code;

	ChatColor(char code) { this.code = code; }

	public String toString() { return "§" + code; }
}
