// Stand-in for Bukkit's BukkitRunnable, run on the stand-in Server's ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	public long next, period;
	public boolean cancelled;

	public void runTaskTimer(Plugin plugin, long delay, long period) {
		this.next = Bukkit.server.ticks + delay;
		this.period = period;
		Bukkit.server.tasks.add(this);
	}

	public void cancel() {
		cancelled = true;
	}
}
