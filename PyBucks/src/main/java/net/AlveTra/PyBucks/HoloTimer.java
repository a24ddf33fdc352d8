/*
 * Floats a money amount as the top line of a hologram, raising it 0.1 per run for runs 0 to 12
 * (1.3 blocks in all). At run 20 it swaps in the plain amount and credits the player through
 * PyBucks.dep. At run 46 the hologram is deleted and the task cancelled; each call advances the
 * runs counter once.
 */
package net.AlveTra.PyBucks;

import com.gmail.filoghost.holographicdisplays.api.Hologram;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class HoloTimer extends BukkitRunnable{
	Hologram hdholo;
	double val;
	Player payee;
	int runs = 0;
	
	public HoloTimer(Hologram hologram, double val, Player p) {
		hdholo = hologram;
		this.val = val;
		payee = p;
	}
	// Rises for the first 13 runs, pays out at run 20 and deletes the hologram after run 45
	public void run(){
		if (runs == 0){
			if (PyBucks.instance.magicEffect){
				hdholo.insertTextLine(0, PyBucks.colorParse(PyBucks.moneySym + PyBucks.moneyCol + ChatColor.MAGIC + val));
			} else {
				hdholo.insertTextLine(0, PyBucks.colorParse(PyBucks.moneySym + PyBucks.moneyCol + val));
			}
		}
		if (runs >= 13){
			if (runs == 20){
				// Removing before inserting keeps the amount at index 0 rather than pushing the
				// coloured line down below it.
				hdholo.removeLine(0);
				hdholo.insertTextLine(0, PyBucks.colorParse(PyBucks.moneySym + val));
				try {
					PyBucks.dep(payee, val);
				} catch (Exception e){
					e.printStackTrace();
					runs++;
					return;
				}
			}
			if (runs > 45){
				if (!hdholo.isDeleted()){
					hdholo.delete();
				}
				this.cancel();
				return;
			}			
		} else {
		Location here = new Location(hdholo.getWorld(), hdholo.getX(), hdholo.getY(), hdholo.getZ());
		here.setY(hdholo.getY() + 0.1);
		hdholo.teleport(here);
		}
		runs++;
	}
}
