// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public class Player extends Entity {
	public final String name;
	public double[] look = { 0, 0, 1 };

	public Player(String name) {
		super(EntityType.PLAYER);
		this.name = name;
	}

	public void sendMessage(String message) {
		Bukkit.server.out.println("[" + name + "] " + message);
	}

	// The first block along the look that is not see-through, else the last one in reach.
	public Block getTargetBlock(Set<Material> transparent, int distance) {
		double length = Math.sqrt(look[0] * look[0] + look[1] * look[1] + look[2] * look[2]);
		Block block = null;
		// Samples every 0.1 blocks from the feet, where Bukkit traces whole blocks from the eyes.
		for (double step = 0; step <= distance; step += 0.1) {
			block = getWorld().getBlockAt(new Location(getWorld(), location.getX() + look[0] * step / length,
					location.getY() + look[1] * step / length, location.getZ() + look[2] * step / length));
			if (transparent == null ? block.getType() != Material.AIR : !transparent.contains(block.getType())) {
				return block;
			}
		}
		return block;
	}

	public String toString() {
		return super.toString() + name;
	}
}
