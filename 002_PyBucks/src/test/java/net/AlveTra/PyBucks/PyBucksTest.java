package net.AlveTra.PyBucks;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.yaml.snakeyaml.Yaml;

/** Starts PyBucks in the stand-in server as a real server would, from plugin.yml, and drives its console. */
public class PyBucksTest {
	static final File CONFIG = new File("plugins/PyBucks/config.yml");
	Server server;

	@Before
	public void start() throws Exception {
		CONFIG.delete();
		restart("Vault");
	}

	@After
	public void stop() {
		server.stop();
	}

	void restart(String... standIns) throws Exception {
		if (server != null) {
			server.stop();
		}
		server = new Server();
		for (String name : standIns) {
			server.enable(name, new Plugin());
		}
		server.load(new File("target/classes"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void startWritesConfigAndReadsItBack() throws Exception {
		Map<String, Map<String, Object>> yml = new Yaml().load(new FileInputStream(CONFIG));
		assertEquals(Arrays.asList("Version", "Variance", "MagicEffect", "UseHoloDisplays", "PVPStealPercent",
				"MoneySymbol", "MoneyColor"), Arrays.asList(yml.get("Settings").keySet().toArray()));
		assertEquals("&a$", yml.get("Settings").get("MoneySymbol"));
		assertEquals(Arrays.asList("EnableSpawnerFix", "SpawnerRadius", "EnableSpawnMobFix", "SpawnMobRadius",
				"DisabledWorlds"), Arrays.asList(yml.get("NoCheat").keySet().toArray()));
		assertEquals(31, yml.get("Mobs").size());
		assertEquals(31, PyBucks.values.size());
		for (Object value : yml.get("Mobs").values()) {
			assertEquals(1.0, value);
		}
		assertEquals("&a$", PyBucks.moneySym);
		assertEquals("&6", PyBucks.moneyCol);
		assertEquals(Arrays.asList("world_the_end"), PyBucks.instance.disabledWorlds);
	}
}
