// Stand-in for Bukkit's Location.
package org.bukkit;

/**
 * No equals or hashCode here, unlike Bukkit, so locations compare by identity.
 */
public class Location {
	World world;
	double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double distance(Location other) {
		if (world != other.world) {
			throw new IllegalArgumentException("Cannot measure distance between " + world.getName() + " and " + other.world.getName());
		}
		return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
	}

	public String toString() {
		return world.getName() + " " + x + " " + y + " " + z;
	}
}
