// Stand-in for Bukkit's Plugin.
package org.bukkit.plugin;

/**
 * Bukkit's Plugin is an interface, not a class.
 */
public class Plugin {
	public boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
