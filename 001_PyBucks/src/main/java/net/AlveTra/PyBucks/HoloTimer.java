/*
 * Animates a payout hologram once per scheduled run, counting runs. Run 0 adds the amount as its
 * top line, and runs 0 to 12 lift it 0.1 block each (1.3 blocks in all). Run 20 swaps in a plain
 * line without the gold or magic styling and pays the player. Run 46 deletes the hologram and
 * cancels the task.
 */
package net.AlveTra.PyBucks;

import com.gmail.filoghost.holographicdisplays.api.Hologram;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class HoloTimer extends BukkitRunnable {

	Hologram hologram;
	int runs = 0;
	double val;
	Player payee;

	public HoloTimer(Hologram hologram, double value, Player p) {
		this.hologram = hologram;
		this.val = value;
		this.payee = p;
	}

	public void run() {

		if (runs == 0) {
			if (PyBucks.instance.magicEffect) {
				hologram.insertTextLine(0, ChatColor.GREEN + "$" + ChatColor.GOLD + ChatColor.MAGIC + this.val);
			} else {
				hologram.insertTextLine(0, ChatColor.GREEN + "$" + ChatColor.GOLD + this.val);
			}
		}

		if (runs >= 13) {
			if (runs == 20) {
				this.hologram.removeLine(0);
				this.hologram.insertTextLine(0, ChatColor.GREEN + "$" + this.val);
				try {
					PyBucks.dep(this.payee, val);
				} catch (Exception ex) {
					ex.printStackTrace();
					// A failed deposit is only printed, and the count still advances, so the
					// hologram still goes away at run 46.
					runs++;
					return;
				}
			}

			if (runs <= 45) {
				runs++;
				return;
			}
			if (!hologram.isDeleted()) {
				hologram.delete();
			}
			this.cancel();
			return;
		}

		Location location = new Location(this.hologram.getWorld(), this.hologram.getX(), this.hologram.getY(),
				this.hologram.getZ());

		location.setY(this.hologram.getY() + 0.1);
		this.hologram.teleport(location);
		runs++;
	}

}
