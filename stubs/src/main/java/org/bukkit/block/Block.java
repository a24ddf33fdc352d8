// Stand-in for Bukkit's Block.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
	final Location location;
	/**
	 * The type is fixed at lookup, unlike Bukkit's block, which reads the world live.
	 */
	final Material type;

	public Block(Location location, Material type) {
		this.location = location;
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public Location getLocation() {
		return location;
	}
}
