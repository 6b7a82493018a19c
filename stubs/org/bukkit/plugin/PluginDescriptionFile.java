// Stand-in for the Bukkit API, which is not served here: a plugin's name, version and main class,
// as plugin.yml gives them.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class PluginDescriptionFile {
	private final String name, version, main;

	public PluginDescriptionFile(String name, String version, String main) {
		this.name = name;
		this.version = version;
		this.main = main;
	}

	// Reads the "key: value" lines of a plugin.yml.
	public PluginDescriptionFile(InputStream stream) {
		Map<String, String> values = new HashMap<String, String>();
		Scanner lines = new Scanner(stream, "UTF-8");
		while (lines.hasNextLine()) {
			String[] pair = lines.nextLine().split(":", 2);
			if (pair.length == 2) {
				values.put(pair[0].trim(), pair[1].trim());
			}
		}
		lines.close();
		// A missing key gives null here, where Bukkit throws InvalidDescriptionException.
		name = values.get("name");
		version = values.get("version");
		main = values.get("main");
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}
}
