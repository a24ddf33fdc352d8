// Stand-in for Bukkit's JavaPlugin, with config.yml in its data folder.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin extends Plugin {
	public File dataFolder;
	FileConfiguration config;

	public Server getServer() {
		return Bukkit.server;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			Map<String, Object> map = null;
			File file = new File(dataFolder, "config.yml");
			if (file.exists()) {
				try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
					map = new Yaml().load(in);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
			// No defaults come from the config.yml inside the jar here, unlike Bukkit's getConfig.
			config = new FileConfiguration(map == null ? new LinkedHashMap<String, Object>() : map);
		}
		return config;
	}

	public void saveConfig() {
		dataFolder.mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(dataFolder, "config.yml")),
				StandardCharsets.UTF_8)) {
			new Yaml(options).dump(config.map, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
