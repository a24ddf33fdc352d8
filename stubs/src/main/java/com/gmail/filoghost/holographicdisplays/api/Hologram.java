// Stand-in for HolographicDisplays' Hologram.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;

public class Hologram {
	Location location;
	public final List<String> lines = new ArrayList<>();
	boolean deleted;

	public Hologram(Location location) {
		this.location = location;
	}

	public void insertTextLine(int index, String text) {
		lines.add(index, text);
	}

	public void removeLine(int index) {
		lines.remove(index);
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public double getX() {
		return location.getX();
	}

	public double getY() {
		return location.getY();
	}

	public double getZ() {
		return location.getZ();
	}

	/**
	 * Only sets a flag, and the hologram stays listed; the real delete removes it.
	 */
	public void delete() {
		deleted = true;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public String toString() {
		return "hologram " + location + " " + lines;
	}
}
