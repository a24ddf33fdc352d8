/*
 * Runs the PyBucks plugin inside this project's Server class and checks its config, payouts, money
 * displays and anti-farm rules. Each test deletes config.yml, builds a new Server with Vault
 * enabled, loads the plugin from target/classes through its plugin.yml, and sets variance to zero.
 * restart writes setting overrides into the plugin's config, saves it, stops the old server and
 * builds a new one, so a test can change a setting partway through. Tests act through spawn, kill,
 * chat, console commands and ticks. They then read PyBucks' static fields, the economy, the entity
 * list, the holograms and the captured console.
 */
package net.AlveTra.PyBucks;

import static org.junit.Assert.*;

import java.io.*;
import java.util.*;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.*;
import org.bukkit.plugin.Plugin;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.yaml.snakeyaml.Yaml;

import com.gmail.filoghost.holographicdisplays.api.*;

/** Starts PyBucks in the stand-in server as a real server would, from plugin.yml, and drives its console. */
public class PyBucksTest {
	/**
	 * Relative to the working directory; Server.load gives each plugin the data folder
	 * plugins/<name from plugin.yml>, so this is where a plugin named PyBucks saves.
	 */
	static final File CONFIG = new File("plugins/PyBucks/config.yml");
	/**
	 * Never reset within a test, so output() checks also match text printed before a restart.
	 */
	ByteArrayOutputStream output = new ByteArrayOutputStream();
	Server server;
	Player alice;

	@Before
	public void start() throws Exception {
		// Starting with no config.yml is what startWritesConfigAndReadsItBack relies on to see the
		// plugin write its defaults; a false result for a missing file is ignored.
		CONFIG.delete();
		// server is still null here, so restart only builds the server and loads the plugin.
		restart("Vault");
		// Zero variance makes payouts below exact, for example 1.0 per zombie;
		// mobKillRaisesArmorStandAndPays passes Variance 10 to restart to get a spread back.
		PyBucks.config.set("Settings.Variance", 0);
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Writes the settings into config.yml, as a hand edit would, then starts anew with those stand-ins. */
	void restart(String standIns, Object... settings) throws Exception {
		// Settings can only be written into a running plugin's config, so on the first call they
		// are skipped.
		if (server != null) {
			// Settings come as path/value pairs, such as "Mobs.Zombie", 2.5; an odd count throws
			// ArrayIndexOutOfBoundsException at the last path.
			for (int i = 0; i < settings.length; i += 2) {
				PyBucks.config.set((String) settings[i], settings[i + 1]);
			}
			// Saved before stop so the next server's plugin reads the edited file when it starts.
			PyBucks.instance.saveConfig();
			server.stop();
		}
		// The constructor points Bukkit.server at the new server, so static Bukkit calls go to it;
		// its worlds start with no blocks, which is why tests place spawners again after a
		// restart.
		server = new Server();
		server.out = new PrintStream(output, true, "UTF-8");
		// Split on single spaces, so "Vault HolographicDisplays" enables two empty plugins;
		// enabling "Vault" also registers the in-memory economy.
		for (String name : standIns.split(" ")) {
			server.enable(name, new Plugin());
		}
		// These are enabled first so they are already present when PyBucks runs its own onEnable.
		server.load(new File("target/classes"));
		// The new server has no players yet, so this creates alice in world at 0,0,0.
		alice = server.player("alice");
	}

	Entity spawn(EntityType type, String world, double x) {
		// Mobs stand at height 64 and z 0, so only x sets their distance to spawners and targets;
		// spawn also fires EntitySpawnEvent to every registered listener.
		return server.spawn(new Entity(type), new Location(server.world(world), x, 64, 0));
	}

	/** Alice kills a zombie at x in world, and the timer runs to its payout. */
	double killZombie(String world, double x) {
		server.kill(spawn(EntityType.ZOMBIE, world, x), alice);
		// 21 ticks, because mobKillRaisesArmorStandAndPays shows the balance still 0 after 20
		// ticks and paid after 21.
		server.tick(21);
		return PyBucks.econ.getBalance(alice);
	}

	String output() throws Exception {
		return output.toString("UTF-8");
	}

	@Test
	public void startWritesConfigAndReadsItBack() throws Exception {
		Map<String, Map<String, Object>> yml = new Yaml().load(new FileInputStream(CONFIG));
		assertEquals("{Version=b4.1, Variance=10, MagicEffect=true, UseHoloDisplays=false, PVPStealPercent=5, "
				+ "MoneySymbol=&a$, MoneyColor=&6}", yml.get("Settings").toString());
		assertEquals("{EnableSpawnerFix=true, SpawnerRadius=5, EnableSpawnMobFix=true, SpawnMobRadius=15, "
				+ "DisabledWorlds=[world_the_end]}", yml.get("NoCheat").toString());
		// All 31 mob prices default to 1.0, in the file and in PyBucks.values alike.
		assertEquals(Collections.nCopies(31, 1.0), new ArrayList<>(yml.get("Mobs").values()));
		assertEquals(Collections.nCopies(31, 1.0), new ArrayList<>(PyBucks.values.values()));
		assertEquals("&a$&6", PyBucks.moneySym + PyBucks.moneyCol);
		assertEquals(Arrays.asList("world_the_end"), PyBucks.instance.disabledWorlds);
		assertNotNull(PyBucks.econ);

		// The 2.5 zombie price must be read back; UseHoloDisplays true without HolographicDisplays
		// enabled should only log a warning.
		restart("Vault", "Mobs.Zombie", 2.5, "Settings.UseHoloDisplays", true);
		assertEquals(2.5, PyBucks.values.get(EntityType.ZOMBIE), 0);
		assertTrue(output().contains("Holographic Displays was not found!"));
	}

	@Test
	public void mobKillRaisesArmorStandAndPays() throws Exception {
		// Variance 10 gives a spread, so the amount is checked only to within 0.1 of 1.0.
		restart("Vault", "Settings.Variance", 10);
		server.kill(spawn(EntityType.ZOMBIE, "world", 0), alice);
		server.tick(1);
		// Index 1 because alice is entity 0 and the killed zombie has already been removed.
		ArmorStand stand = (ArmorStand) server.entities.get(1);
		assertFalse(stand.visible);
		assertTrue(stand.customName.startsWith("§a$§6§k"));
		// Skips the 7 characters of §a, $, §6 and §k, leaving the amount text.
		String amount = stand.customName.substring(7);
		assertEquals(1.0, Double.parseDouble(amount), 0.1);
		server.tick(12);
		assertEquals(64.3, stand.location.getY(), 1e-9);
		server.tick(7);
		assertEquals(0, PyBucks.econ.getBalance(alice), 0);
		// This is the 21st tick after the kill: the payout lands, and the name loses the money
		// color and magic codes.
		server.tick(1);
		assertEquals(64.3, stand.location.getY(), 1e-9);
		assertEquals("§a$" + amount, stand.customName);
		assertEquals(Double.parseDouble(amount), PyBucks.econ.getBalance(alice), 0);
		// The stand still exists 46 ticks after the kill and is gone at 47.
		server.tick(25);
		assertTrue(server.entities.contains(stand));
		server.tick(1);
		assertFalse(server.entities.contains(stand));
	}

	@Test
	public void mobKillWithHologram() throws Exception {
		restart("Vault HolographicDisplays", "Settings.UseHoloDisplays", true);
		assertEquals(1.0, killZombie("world", 0), 0);
		// HologramsAPI.holograms is static and shared by every server and test, so the newest
		// hologram is the last one.
		Hologram hologram = HologramsAPI.holograms.get(HologramsAPI.holograms.size() - 1);
		assertEquals(Arrays.asList("§a$1.0"), hologram.lines);
		// 66.3 is 2 above the 64.3 the armor stand reaches.
		assertEquals(66.3, hologram.getY(), 1e-9);
		server.tick(26);
		assertTrue(hologram.isDeleted());
		// Only alice is left: with holograms on, no armor stand remains.
		assertEquals(1, server.entities.size());

		// The saved config still has UseHoloDisplays true but HolographicDisplays is not enabled,
		// so the kill pays 0 and the requirement is logged.
		restart("Vault");
		assertEquals(0, killZombie("world", 0), 0);
		assertTrue(output().contains("It MUST be loaded to use the HoloDisplays option of PyBucks"));
	}

	@Test
	public void pvpKillStealsShareOfBalance() throws Exception {
		server.command("money", "bob", "123.456");
		server.kill(server.player("bob"), alice);
		// 5% of 123.456 is 6.1728, shown as 6.17; bob gets the message at once while alice's
		// payout waits 21 ticks.
		assertTrue(output().contains("[bob] §7[§aPy§6Bucks§7] §rYou lost $6.17"));
		server.tick(21);
		assertEquals(6.17, PyBucks.econ.getBalance(alice), 1e-9);
		// 123.456 - 6.17 = 117.286, so the rounded amount is the one withdrawn.
		assertEquals(117.286, PyBucks.econ.getBalance(server.player("bob")), 1e-9);

		// With a 0 percent steal both balances stay unchanged.
		restart("Vault", "Settings.PVPStealPercent", 0);
		server.command("money", "bob", "100");
		server.kill(server.player("bob"), alice);
		server.tick(21);
		assertEquals(100, PyBucks.econ.getBalance(server.player("bob")), 0);
		assertEquals(0, PyBucks.econ.getBalance(alice), 0);
	}

	@Test
	public void mobNearSpawnerPaysNothing() throws Exception {
		// A spawner 4 blocks from a zombie spawned at x 0, within the default SpawnerRadius of 5.
		server.command("block", "world", "4", "64", "0", "MOB_SPAWNER");
		assertEquals(0, killZombie("world", 0), 0);
		// The nether has no spawner, so the same kill pays.
		assertEquals(1.0, killZombie("world_nether", 0), 0);
		// A radius of 2 is below the distance of 4; the new world has no blocks, so the spawner is
		// placed again.
		restart("Vault", "NoCheat.SpawnerRadius", 2);
		server.command("block", "world", "4", "64", "0", "MOB_SPAWNER");
		assertEquals(1.0, killZombie("world", 0), 0);
		// With the fix off, even a spawner 1 block away does not stop the payout.
		restart("Vault", "NoCheat.EnableSpawnerFix", false);
		server.command("block", "world", "1", "64", "0", "MOB_SPAWNER");
		assertEquals(1.0, killZombie("world", 0), 0);
	}

	@Test
	public void mobAtSpawnMobTargetPaysNothingFor20Ticks() throws Exception {
		// Alice stands at 0,64,0 looking along +x, so her target block is the stone at x 20.
		server.command("tp", "alice", "world", "0", "64", "0", "1", "0", "0");
		server.command("block", "world", "20", "64", "0", "STONE");
		// A chat line starting with "/" fires PlayerCommandPreprocessEvent to the plugin's
		// listeners.
		server.chat(alice, "/spawnmob zombie");
		// The zombie at x 30 is 10 blocks from the target, within SpawnMobRadius 15, so it pays 0;
		// after that kill's 21 ticks, the same spot pays 1.0.
		assertEquals(0, killZombie("world", 30), 0);
		assertEquals(1.0, killZombie("world", 30), 0);
		restart("Vault", "NoCheat.EnableSpawnMobFix", false);
		server.command("block", "world", "20", "64", "0", "STONE");
		server.chat(alice, "/spawnmob zombie");
		assertEquals(1.0, killZombie("world", 20), 0);
	}

	@Test
	public void killsPayNothingInDisabledWorldsForUnvaluedMobsAndWithoutKiller() throws Exception {
		assertEquals(0, killZombie("world_the_end", 0), 0);
		server.kill(spawn(EntityType.ARMOR_STAND, "world", 0), alice);
		server.kill(spawn(EntityType.ZOMBIE, "world", 0), null);
		restart("Vault", "Mobs.Zombie", 0);
		assertEquals(0, killZombie("world", 0), 0);
		// Only alice: a kill priced at 0 leaves no armor stand.
		assertEquals(1, server.entities.size());
	}

	@Test
	public void stopRemovesUnpaidMobsAndClearsValues() throws Exception {
		server.command("block", "world", "4", "64", "0", "MOB_SPAWNER");
		Entity zombie = spawn(EntityType.ZOMBIE, "world", 0);
		// Stopped before any tick; afterwards the zombie near the spawner must be gone and
		// PyBucks.values empty.
		server.stop();
		assertFalse(server.entities.contains(zombie));
		assertTrue(PyBucks.values.isEmpty());
	}

	@Test
	public void otherVersionRewritesSettingsAndKeepsMobs() throws Exception {
		// Settings from another version are replaced by defaults, so Variance 50 goes back to 10,
		// while the 2.0 zombie price is kept.
		restart("Vault", "Settings.Version", "b3", "Settings.Variance", 50, "Mobs.Zombie", 2.0);
		assertEquals("b4.1", PyBucks.config.getString("Settings.Version"));
		assertEquals(10, PyBucks.config.getInt("Settings.Variance"));
		assertEquals(2.0, PyBucks.values.get(EntityType.ZOMBIE), 0);
	}

	@Test
	public void moneySymbolAndColorShowInAmount() throws Exception {
		// MagicEffect off means no §k in the name.
		restart("Vault", "Settings.MoneySymbol", "&bC", "Settings.MoneyColor", "&d", "Settings.MagicEffect", false);
		server.kill(spawn(EntityType.ZOMBIE, "world", 0), alice);
		server.tick(1);
		// Index 1 is the armor stand; before payout it shows symbol, color and amount.
		assertEquals("§bC§d1.0", server.entities.get(1).customName);
		server.tick(20);
		assertEquals("§bC1.0", server.entities.get(1).customName);
	}
}
