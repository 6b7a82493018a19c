// Stand-in for the Bukkit API, which is not served here: a plugin as the server sees it.
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin {
	Server getServer();

	PluginDescriptionFile getDescription();

	void onEnable();

	void onDisable();
}
