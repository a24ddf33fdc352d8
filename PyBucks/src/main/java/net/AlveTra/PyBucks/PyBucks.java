/*
 * Pays a player through the Vault economy for killing a mob type listed in the config, or a share
 * of the victim's balance for killing a player. Each payout shows as a rising label that HoloTimer
 * (a HolographicDisplays hologram) or RaiseTimer (an invisible armour stand) animates before
 * depositing. onEnable sets the static instance and then runs initConfig, which writes defaults
 * and fills the mob value map, before any setting is read. Spawn handling puts entities near a mob
 * spawner or a recent /spawnmob target into noCash, and onKill pays nothing for them.
 */
package net.AlveTra.PyBucks;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class PyBucks extends JavaPlugin implements Listener {

	/**
	 * Entities spawned near a spawner or a recent /spawnmob target. Their death pays nothing and
	 * takes them off the set.
	 */
	public Set<Entity> noCash = new HashSet<Entity>();

	/**
	 * Set first in onEnable; the timers read magicEffect through it.
	 */
	public static PyBucks instance;
	/**
	 * Filled by setupEconomy, and left null when Vault or a registered economy provider is
	 * missing.
	 */
	public static Economy econ = null;
	/**
	 * initConfig compares this with Settings.Version, and any difference rewrites the defaults.
	 */
	public static final String version = "b4.1";
	public static FileConfiguration config;

	public static final String prefix = ChatColor.GRAY + "[" + ChatColor.GREEN + "Py" + ChatColor.GOLD + "Bucks"
			+ ChatColor.GRAY + "] " + ChatColor.RESET;

	/**
	 * Kept as read from the config, with & colour codes untranslated.
	 */
	public static String moneySym;
	public static String moneyCol;

	/**
	 * Base payout per mob type, filled from the Mobs section by initConfig and cleared by
	 * onDisable.
	 */
	public static HashMap<EntityType, Double> values = new HashMap<EntityType, Double>();

	public boolean spawnerCheck;
	public int spawnerRadius;
	public int spawnMobRadius;
	public List<String> disabledWorlds;
	public boolean magicEffect;
	/**
	 * Targets of recent /spawnmob commands; commandHandle adds each one and removes it 20 ticks
	 * later.
	 */
	public List<Location> spawnerCache = new ArrayList<Location>();

	public boolean legacy;
	public boolean hdLoaded;

	/**
	 * initConfig must come before the reads below, because on a fresh or older config it writes
	 * the keys they read.
	 */
	public void onEnable() {
		PyBucks.instance = this;
		initConfig();
		this.setupEconomy();
		this.spawnerCheck = config.getBoolean("NoCheat.EnableSpawnerFix");
		this.spawnerRadius = config.getInt("NoCheat.SpawnerRadius");
		this.disabledWorlds = config.getStringList("NoCheat.DisabledWorlds");
		this.magicEffect = config.getBoolean("Settings.MagicEffect");
		this.spawnMobRadius = config.getInt("NoCheat.SpawnMobRadius");
		this.legacy = config.getBoolean("Settings.UseHoloDisplays");
		moneySym = config.getString("Settings.MoneySymbol");
		moneyCol = config.getString("Settings.MoneyColor");

		try {
			// getPlugin gives null when the plugin is absent, so the isEnabled call throws and the
			// catch records it as not loaded.
			this.hdLoaded = Bukkit.getPluginManager().getPlugin("HolographicDisplays").isEnabled();
		} catch (Exception e) {
			this.hdLoaded = false;
		}

		if (this.legacy && !this.hdLoaded) {
			Bukkit.broadcastMessage("Holographic Displays was not found!");
			Bukkit.broadcastMessage("It MUST be loaded to use the HoloDisplays option of PyBucks");
		}

		Bukkit.getPluginManager().registerEvents(this, this);
	}

	private boolean setupEconomy() {
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		econ = rsp.getProvider();
		if (econ == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The timers call this at run 20 and onKill calls with for PVP losses; both methods are
	 * synchronized on the PyBucks class.
	 */
	public static synchronized void dep(Player p, Double val) {
		econ.depositPlayer(p, val);
	}

	public static synchronized void with(Player p, Double val) {
		econ.withdrawPlayer(p, val);
	}

	public static String colorParse(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}

	@EventHandler
	public void commandHandle(final PlayerCommandPreprocessEvent e) {
		// Any command starting with /spawnmob in any letter case counts when EnableSpawnMobFix is
		// on, and the block the player looks at, up to 50 blocks away, is taken as the spawn
		// point.
		if (e.getMessage().toLowerCase().startsWith("/spawnmob") && config.getBoolean("NoCheat.EnableSpawnMobFix")) {
			final Location location = e.getPlayer().getTargetBlock((Set<Material>) null, 50).getLocation();
			this.spawnerCache.add(location);
			// At 20 ticks per second the target stays cached for about one second, so only spawns
			// near it in that window are flagged.
			Bukkit.getScheduler().scheduleSyncDelayedTask(this, new BukkitRunnable() {
				public void run() {
					spawnerCache.remove(location);
				}
			}, 20L);
		}
	}

	@SuppressWarnings("unused")
	private void debug(String message) {
		Bukkit.broadcast(message, "debug");
	}

	@EventHandler
	public void onKill(EntityDeathEvent e) {
		// Checks run in order: disabled world, flagged entity, no killing player, then no
		// configured value.
		if (this.disabledWorlds.contains(e.getEntity().getWorld().getName())) {
			return;
		}

		// Removing the entry here keeps the set from holding dead entities.
		if (this.noCash.contains(e.getEntity())) {
			this.noCash.remove(e.getEntity());
			return;
		}

		if (e.getEntity().getKiller() == null) {
			return;
		}

		if (!values.containsKey(e.getEntityType()) && e.getEntityType() != EntityType.PLAYER) {
			return;
		}
		double value = 0;

		if (e.getEntityType() == EntityType.PLAYER) {
			// With a balance of 123.456 at 5 percent, the share is 6.1728, rounded to cents as 617
			// / 100 = 6.17. That amount is withdrawn now and paid to the killer later by the
			// timer.
			double steal = config.getDouble("Settings.PVPStealPercent");
			if (steal <= 0) {
				return;
			}

			Player victim = (Player) e.getEntity();
			double bal = econ.getBalance(victim);
			bal = (bal / 100) * steal;
			bal = Math.round(bal * 100);
			bal = bal / 100;
			with(victim, bal);
			victim.sendMessage(prefix + "You lost $" + bal);
			value = bal;

		} else {
			value = values.get(e.getEntityType());

			// A configured value of zero pays nothing and shows no label.
			if (value == 0) {
				return;
			}
			// Variance is a percentage. With Variance 10, base 1.0 and a random fraction of 0.4,
			// the spread is 4 percent, or 0.04, which is added or subtracted at even odds to give
			// 1.04 or 0.96.
			double variance = config.getDouble("Settings.Variance");
			variance = variance * new Random().nextDouble();

			variance = (value / 100) * variance;
			if (new Random().nextBoolean()) {
				value = value + variance;
			} else {
				value = value - variance;
			}
		}

		// The label starts one block below the death spot; the hologram path adds two, ending one
		// block above.
		Location location = e.getEntity().getLocation();
		location.setY(location.getY() - 1);

		if (this.legacy) {
			// When HolographicDisplays is not loaded, no label is created and no deposit is made,
			// and the warning is broadcast on every such kill.
			if (!this.hdLoaded) {
				Bukkit.broadcastMessage("Holographic Displays was not found!");
				Bukkit.broadcastMessage("It MUST be loaded to use the HoloDisplays option of PyBucks");
				return;
			}
			location.setY(location.getY() + 2);
			Hologram hologram = HologramsAPI.createHologram(this, location);
			// The amount is rounded to cents before display and payment: 1.0437 becomes 104.37,
			// rounds to 104, giving 1.04.
			HoloTimer ht = new HoloTimer(hologram, Math.round(value * 100) / 100.0, e.getEntity().getKiller());
			ht.runTaskTimer(this, 1L, 1L);
		} else {
			// The stand is invisible with only its name shown, and has no gravity, so only
			// RaiseTimer moves it.
			ArmorStand as = location.getWorld().spawn(location, ArmorStand.class);
			as.setArms(false);
			as.setSmall(true);
			as.setVisible(false);
			as.setCustomNameVisible(true);
			as.setGravity(false);
			RaiseTimer rt = new RaiseTimer(as, Math.round(value * 100) / 100.0, e.getEntity().getKiller());
			rt.runTaskTimer(this, 1L, 1L);
		}
	}

	@EventHandler
	public void onSpawn(EntitySpawnEvent e) {

		int radius = this.spawnerRadius;
		Location spawnLocation = e.getLocation();

		// Spawns in a world listed in NoCheat.DisabledWorlds are never flagged.
		for (World w : Bukkit.getWorlds()) {
			if (w.equals(spawnLocation.getWorld()) && this.disabledWorlds.contains(w.getName())) {
				return;
			}
		}

		for (Location l : this.spawnerCache) {
			// Mobs within NoCheat.SpawnMobRadius of a recent /spawnmob target in their world earn nothing.
			if (l.getWorld().equals(e.getLocation().getWorld()) && l.distance(e.getLocation()) < this.spawnMobRadius) {
				this.noCash.add(e.getEntity());
				return;
			}
		}

		// The spawner scan is skipped when EnableSpawnerFix is off, but the /spawnmob check above
		// still applies.
		if (!this.spawnerCheck) {
			return;
		}

		// Offsets run from -SpawnerRadius to SpawnerRadius - 1, so the cube checked is 2 * SpawnerRadius
		// blocks per side: 10, or 1000 block lookups per spawn, at the default of 5.
		for (int x = -radius; x < radius; x++) {
			for (int y = -radius; y < radius; y++) {
				for (int z = -radius; z < radius; z++) {
					Location blockLocation = new Location(spawnLocation.getWorld(), spawnLocation.getX() + x,
							spawnLocation.getY() + y, spawnLocation.getZ() + z);
					// The scan stops at the first mob spawner found, which flags the entity.
					Block block = e.getEntity().getWorld().getBlockAt(blockLocation);
					if (block.getType() == Material.MOB_SPAWNER) {
						this.noCash.add(e.getEntity());
						return;
					}
				}
			}
		}
	}

	/**
	 * Every entity still flagged in noCash is removed from its world when the plugin stops.
	 */
	public void onDisable() {
		values.clear();

		for (Entity e : this.noCash) {
			e.remove();
		}
	}

	@SuppressWarnings("deprecation")
	private void initConfig() {
		boolean mobData = false;
		PyBucks.config = this.getConfig();

		String ver = "";
		if (config.getString("Settings.Version") != null) {
			ver = config.getString("Settings.Version");
		} else {
			mobData = true;
		}

		if (!ver.equals(PyBucks.version)) {
			boolean legacy = false;
			// Naming ENDERMITE throws NoSuchFieldError on a server API without it. That marks
			// legacy, which leaves out the three newer mobs and turns hologram display on by
			// default.
			try {
				@SuppressWarnings("unused")
				EntityType type = EntityType.ENDERMITE;
			} catch (NoSuchFieldError e) {
				legacy = true;
			}
			Bukkit.broadcastMessage(prefix + "Loading config");
			List<String> worlds = new ArrayList<String>();
			worlds.add("world_the_end");

			config.set("Settings.Version", PyBucks.version);
			config.set("Settings.Variance", 10);
			config.set("Settings.MagicEffect", true);

			if (legacy) {
				config.set("Settings.UseHoloDisplays", true);
			} else {
				config.set("Settings.UseHoloDisplays", false);
			}

			config.set("Settings.PVPStealPercent", 5);
			config.set("Settings.MoneySymbol", "&a$");
			config.set("Settings.MoneyColor", "&6");

			config.set("NoCheat.EnableSpawnerFix", true);
			config.set("NoCheat.SpawnerRadius", 5);
			config.set("NoCheat.EnableSpawnMobFix", true);
			config.set("NoCheat.SpawnMobRadius", 15);
			config.set("NoCheat.DisabledWorlds", worlds);

			if (mobData) {
				config.set("Mobs." + EntityType.BAT.getName(), 1.0);
				config.set("Mobs." + EntityType.BLAZE.getName(), 1.0);
				config.set("Mobs." + EntityType.CAVE_SPIDER.getName(), 1.0);
				config.set("Mobs." + EntityType.CHICKEN.getName(), 1.0);
				config.set("Mobs." + EntityType.COW.getName(), 1.0);
				config.set("Mobs." + EntityType.CREEPER.getName(), 1.0);
				config.set("Mobs." + EntityType.ENDERMAN.getName(), 1.0);

				if (!legacy) {
					config.set("Mobs." + EntityType.ENDERMITE.getName(), 1.0);
					config.set("Mobs." + EntityType.GUARDIAN.getName(), 1.0);
					config.set("Mobs." + EntityType.RABBIT.getName(), 1.0);
				}
				config.set("Mobs." + EntityType.GHAST.getName(), 1.0);
				config.set("Mobs." + EntityType.GIANT.getName(), 1.0);
				config.set("Mobs." + EntityType.HORSE.getName(), 1.0);
				config.set("Mobs." + EntityType.IRON_GOLEM.getName(), 1.0);
				config.set("Mobs." + EntityType.MAGMA_CUBE.getName(), 1.0);
				config.set("Mobs." + EntityType.MUSHROOM_COW.getName(), 1.0);
				config.set("Mobs." + EntityType.OCELOT.getName(), 1.0);
				config.set("Mobs." + EntityType.PIG.getName(), 1.0);
				config.set("Mobs." + EntityType.PIG_ZOMBIE.getName(), 1.0);
				config.set("Mobs." + EntityType.SHEEP.getName(), 1.0);
				config.set("Mobs." + EntityType.SILVERFISH.getName(), 1.0);
				config.set("Mobs." + EntityType.SKELETON.getName(), 1.0);
				config.set("Mobs." + EntityType.SLIME.getName(), 1.0);
				config.set("Mobs." + EntityType.SNOWMAN.getName(), 1.0);
				config.set("Mobs." + EntityType.SPIDER.getName(), 1.0);
				config.set("Mobs." + EntityType.SQUID.getName(), 1.0);
				config.set("Mobs." + EntityType.VILLAGER.getName(), 1.0);
				config.set("Mobs." + EntityType.WITCH.getName(), 1.0);
				config.set("Mobs." + EntityType.WITHER.getName(), 1.0);
				config.set("Mobs." + EntityType.WOLF.getName(), 1.0);
				config.set("Mobs." + EntityType.ZOMBIE.getName(), 1.0);
			}

			this.saveConfig();
		}
		// Each key under Mobs is resolved by entity name into values; a key whose lookup or read
		// throws is printed and skipped.
		for (String key : config.getConfigurationSection("Mobs").getKeys(false)) {
			try {
				EntityType entityType = EntityType.fromName(key);
				values.put(entityType, config.getDouble("Mobs." + key));
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
	}
}
