// Stand-in for Bukkit's Entity.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
	public int id;
	public final EntityType type;
	public Location location;
	public String customName;
	public boolean customNameVisible;
	public Player killer;

	public Entity(EntityType type) {
		this.type = type;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
	}

	/**
	 * Returns void; Bukkit's returns success as boolean.
	 */
	public void teleport(Location location) {
		this.location = location;
	}

	public void remove() {
		Bukkit.server.entities.remove(this);
	}

	public void setCustomName(String name) {
		customName = name;
	}

	public void setCustomNameVisible(boolean visible) {
		customNameVisible = visible;
	}

	/**
	 * Bukkit has this only on LivingEntity.
	 */
	public Player getKiller() {
		return killer;
	}

	public String toString() {
		return id + " " + type + " " + location + " " + (customName == null ? "" : customName);
	}
}
