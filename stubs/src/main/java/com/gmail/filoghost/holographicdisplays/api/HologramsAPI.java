// Stand-in for HolographicDisplays' HologramsAPI.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public class HologramsAPI {
	public static final List<Hologram> holograms = new ArrayList<>();

	/**
	 * Ignores plugin, which the real API records.
	 */
	public static Hologram createHologram(Plugin plugin, Location location) {
		Hologram hologram = new Hologram(location);
		holograms.add(hologram);
		return hologram;
	}
}
