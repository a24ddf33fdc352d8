// Stand-in for Bukkit's static calls, sent to the stand-in Server.
package org.bukkit;

import java.util.List;

public class Bukkit {
	public static Server server;

	public static Server getPluginManager() {
		return server;
	}

	public static Server getScheduler() {
		return server;
	}

	public static List<World> getWorlds() {
		return server.worlds;
	}

	public static void broadcastMessage(String message) {
		server.out.println(message);
	}

	public static void broadcast(String message, String permission) {
		server.out.println(message);
	}
}
