/*
 * Animates a payout label held in an entity's custom name, counting runs. Run 0 sets the amount,
 * and runs 0 to 12 raise the entity 0.1 block each. Run 20 drops the gold or magic styling and
 * pays the player. Run 46 removes the entity and ends the task.
 */
package net.AlveTra.PyBucks;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class RaiseTimer extends BukkitRunnable {

	Entity entity;
	int runs = 0;
	double val;
	Player payee;

	public RaiseTimer(Entity entity, double value, Player p) {
		this.entity = entity;
		this.val = value;
		this.payee = p;
	}

	public void run() {

		if (runs == 0) {
			if (PyBucks.instance.magicEffect) {
				this.entity.setCustomName(ChatColor.GREEN + "$" + ChatColor.GOLD + ChatColor.MAGIC + this.val);
			} else {
				this.entity.setCustomName(ChatColor.GREEN + "$" + ChatColor.GOLD + this.val);
			}
		}

		if (runs >= 13) {
			if (runs == 20) {
				this.entity.setCustomName(ChatColor.GREEN + "$" + this.val);
				try {
					PyBucks.dep(this.payee, val);
				} catch (Exception ex) {
					ex.printStackTrace();
					// A failed payment only advances the count, so the entity is still removed at
					// run 46.
					runs++;
					return;
				}
			}

			if (runs <= 45) {
				runs++;
				return;
			}
			entity.remove();
			this.cancel();
			return;
		}

		Location location = this.entity.getLocation();
		location.setY(this.entity.getLocation().getY() + 0.1);
		this.entity.teleport(location);
		runs++;
	}

}
