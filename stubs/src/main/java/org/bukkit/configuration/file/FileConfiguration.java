// Stand-in for the Bukkit API's FileConfiguration: a thin wrapper that hands the YAML work to org.bspfsystems:yamlconfiguration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bspfsystems.yamlconfiguration.configuration.ConfigurationSection;
import org.bspfsystems.yamlconfiguration.configuration.InvalidConfigurationException;
import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bspfsystems.yamlconfiguration.file.YamlConfigurationOptions;

/**
 * Concrete here, while Bukkit's FileConfiguration is abstract; options and sections come back as
 * org.bspfsystems yamlconfiguration types instead of Bukkit's.
 */
public class FileConfiguration {
	private final YamlConfiguration yaml = new YamlConfiguration();

	public void load(File file) throws IOException, InvalidConfigurationException {
		yaml.load(file);
	}

	public void save(File file) throws IOException {
		yaml.save(file);
	}

	public YamlConfigurationOptions options() {
		return yaml.getOptions();
	}

	public String getString(String path) {
		return yaml.getString(path);
	}

	public int getInt(String path) {
		return yaml.getInt(path);
	}

	public boolean getBoolean(String path) {
		return yaml.getBoolean(path);
	}

	public void addDefault(String path, Object value) {
		yaml.addDefault(path, value);
	}

	public void set(String path, Object value) {
		yaml.set(path, value);
	}

	public ConfigurationSection getConfigurationSection(String path) {
		return yaml.getConfigurationSection(path);
	}
}
