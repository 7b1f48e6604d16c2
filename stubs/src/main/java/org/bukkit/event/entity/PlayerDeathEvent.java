/** Stand-in for Bukkit's PlayerDeathEvent. */
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class PlayerDeathEvent extends EntityDeathEvent {
	public PlayerDeathEvent(Player player) { super(player); }

	public Player getEntity() { return (Player) super.getEntity(); }
}
