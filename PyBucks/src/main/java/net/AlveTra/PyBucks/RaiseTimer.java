/*
 * Shows a money amount as an entity's custom name and raises the entity 0.1 per run for runs 0 to
 * 12. At run 20 the name loses its colour and the player is paid through PyBucks.dep. At run 46
 * the entity is removed and the task cancelled.
 */
package net.AlveTra.PyBucks;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class RaiseTimer extends BukkitRunnable{
	Entity ent;
	double val;
	Player payee;
	int runs = 0;
	
	public RaiseTimer(Entity entity, double val, Player p) {
		ent = entity;
		this.val = val;
		payee = p;
	}
	// Rises for the first 13 runs, pays out at run 20 and removes the entity after run 45
	public void run(){
		if (runs == 0){
			if (PyBucks.instance.magicEffect){
				ent.setCustomName(PyBucks.colorParse(PyBucks.moneySym + PyBucks.moneyCol + ChatColor.MAGIC + val));
			} else {
				ent.setCustomName(PyBucks.colorParse(PyBucks.moneySym + PyBucks.moneyCol + val));
			}
		}
		if (runs >= 13){
			if (runs == 20){
				ent.setCustomName(PyBucks.colorParse(PyBucks.moneySym + val));
				try {
					PyBucks.dep(payee, val);
				} catch (Exception e){
					e.printStackTrace();
					runs++;
					return;
				}
			}
			if (runs > 45){
				ent.remove();
				this.cancel();
				return;
			} else {
				// From run 13 on, the counter advances here, so the rise code below is skipped.
				runs++;
				return;
			}
		}
		Location here = ent.getLocation();
		here.setY(ent.getLocation().getY() + 0.1);
		ent.teleport(here);
		runs++;
	}
}
