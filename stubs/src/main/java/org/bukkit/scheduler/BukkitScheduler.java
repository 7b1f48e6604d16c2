/** Stand-in for Bukkit's scheduler: time moves only when the console waits. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
	private long now;

	/**
	 * Scheduling the same Runnable again replaces its earlier run, while Bukkit schedules both.
	 */
	public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) { tasks.put(task, now + delay); }

	public void tick(long ticks) {
		for (long end = now + ticks; now < end;) {
			now++;
			List<Runnable> due = new ArrayList<>();
			tasks.entrySet().removeIf(task -> task.getValue() <= now && due.add(task.getKey()));
			due.forEach(Runnable::run);
		}
	}
}
