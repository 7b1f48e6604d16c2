/** Stand-in for Bukkit's Command. */
package org.bukkit.command;

public class Command {
	private CommandExecutor executor;

	public void setExecutor(CommandExecutor executor) { this.executor = executor; }
	/**
	 * Null until set, while Bukkit's PluginCommand defaults to its owning plugin.
	 */
	public CommandExecutor getExecutor() { return executor; }
}
