// Stand-in for Bukkit's World: blocks, air until set.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

/**
 * A class with a public constructor here; in Bukkit, World is an interface.
 */
public class World {
	final String name;
	final Map<String, Material> blocks = new HashMap<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(Location location) {
		Location at = new Location(this, Math.floor(location.x), Math.floor(location.y), Math.floor(location.z));
		return new Block(at, blocks.getOrDefault(at.toString(), Material.AIR));
	}

	public void setType(Location location, Material type) {
		blocks.put(getBlockAt(location).getLocation().toString(), type);
	}

	public <T extends Entity> T spawn(Location location, Class<T> type) {
		try {
			return Bukkit.server.spawn(type.newInstance(), location);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
