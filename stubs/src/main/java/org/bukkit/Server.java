// Stand-in for the Bukkit server, with its plugin manager, services manager and scheduler: it loads plugins as a
// server does and runs console commands.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;

import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

import com.gmail.filoghost.holographicdisplays.api.*;

import net.milkbowl.vault.economy.*;

public class Server {
	public PrintStream out = new PrintStream(System.out, true, "UTF-8");
	public final List<World> worlds = Arrays.asList(new World("world"), new World("world_nether"),
			new World("world_the_end"));
	public final List<Entity> entities = new ArrayList<>();
	public final List<BukkitRunnable> tasks = new ArrayList<>();
	public long ticks;
	final Map<String, Plugin> plugins = new LinkedHashMap<>();
	final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();
	final List<Listener> listeners = new ArrayList<>();
	int lastId;

	public Server() throws Exception {
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		for (String arg : args) {
			if (!arg.endsWith(".jar")) {
				server.enable(arg, new Plugin());
			}
		}
		for (String arg : args) {
			if (arg.endsWith(".jar")) {
				server.load(new File(arg));
			}
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				server.command(line.trim().split("\\s+"));
			} catch (Exception e) {
				server.out.println(e);
			}
		}
		server.stop();
		server.command("list");
	}

	public void enable(String name, Plugin plugin) {
		if (name.equals("Vault")) {
			services.put(Economy.class, new RegisteredServiceProvider<Economy>(new MemoryEconomy()));
		}
		plugins.put(name, plugin);
		plugin.enabled = true;
		plugin.onEnable();
	}

	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> yml = new Yaml().load(loader.findResource("plugin.yml").openStream());
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).newInstance();
		plugin.dataFolder = new File("plugins", (String) yml.get("name"));
		enable((String) yml.get("name"), plugin);
	}

	public void stop() {
		// Only onDisable runs: plugins stay marked enabled and keep their listeners and tasks,
		// unlike a Bukkit shutdown, which disables them.
		for (Plugin plugin : plugins.values()) {
			plugin.onDisable();
		}
	}

	public Server getPluginManager() {
		return this;
	}

	public Server getServicesManager() {
		return this;
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> type) {
		return (RegisteredServiceProvider<T>) services.get(type);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	public void call(Object event) {
		for (Listener listener : listeners) {
			// Only public methods are scanned, while Bukkit also registers declared non-public
			// @EventHandler methods.
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						e.printStackTrace(out);
					}
				}
			}
		}
	}

	/**
	 * Returns nothing, where Bukkit returns a task id.
	 */
	public void scheduleSyncDelayedTask(Plugin plugin, final Runnable task, long delay) {
		new BukkitRunnable() {
			public void run() {
				task.run();
				cancel();
			}
		}.runTaskTimer(plugin, delay, 1);
	}

	public void tick(int count) {
		for (int i = 0; i < count; i++) {
			ticks++;
			for (BukkitRunnable task : new ArrayList<>(tasks)) {
				if (!task.cancelled && task.next <= ticks) {
					task.next += task.period;
					task.run();
				}
			}
			tasks.removeIf(task -> task.cancelled);
		}
	}

	public <T extends Entity> T spawn(T entity, Location location) {
		add(entity, location);
		call(new EntitySpawnEvent(entity));
		return entity;
	}

	void add(Entity entity, Location location) {
		entity.id = ++lastId;
		entity.location = location;
		entities.add(entity);
	}

	public void kill(Entity entity, Player killer) {
		entity.killer = killer;
		call(new EntityDeathEvent(entity));
		if (!(entity instanceof Player)) {
			entity.remove();
		}
	}

	public Player player(String name) {
		for (Entity entity : entities) {
			if (entity instanceof Player && ((Player) entity).name.equals(name)) {
				return (Player) entity;
			}
		}
		Player player = new Player(name);
		add(player, new Location(worlds.get(0), 0, 0, 0));
		return player;
	}

	public void chat(Player player, String text) {
		if (text.startsWith("/")) {
			call(new PlayerCommandPreprocessEvent(player, text));
		}
	}

	public World world(String name) {
		return worlds.stream().filter(world -> world.getName().equals(name)).findFirst().get();
	}

	Location location(String[] args, int from) {
		return new Location(world(args[from]), Double.parseDouble(args[from + 1]), Double.parseDouble(args[from + 2]),
				Double.parseDouble(args[from + 3]));
	}

	public void command(String... args) {
		switch (args[0]) {
		case "tp":
			Player player = player(args[1]);
			player.teleport(location(args, 2));
			player.look = new double[] { Double.parseDouble(args[6]), Double.parseDouble(args[7]),
					Double.parseDouble(args[8]) };
			break;
		case "block":
			world(args[1]).setType(location(args, 1), Material.valueOf(args[5]));
			break;
		case "spawn":
			out.println(spawn(new Entity(EntityType.valueOf(args[1])), location(args, 2)).id);
			break;
		case "kill":
			kill(args[1].matches("\\d+") ? entities.stream().filter(entity -> args[1].equals("" + entity.id)).findFirst()
					.get() : player(args[1]), args.length > 2 ? player(args[2]) : null);
			break;
		case "chat":
			chat(player(args[1]), String.join(" ", Arrays.copyOfRange(args, 2, args.length)));
			break;
		case "tick":
			tick(args.length > 1 ? Integer.parseInt(args[1]) : 1);
			break;
		case "list":
			entities.forEach(out::println);
			HologramsAPI.holograms.stream().filter(hologram -> !hologram.isDeleted()).forEach(out::println);
			break;
		case "money":
			MemoryEconomy economy = (MemoryEconomy) getRegistration(Economy.class).getProvider();
			if (args.length > 2) {
				economy.balances.put(args[1], Double.parseDouble(args[2]));
			}
			out.println(economy.getBalance(player(args[1])));
			break;
		default:
			out.println("unknown command: " + args[0]);
		}
	}
}
