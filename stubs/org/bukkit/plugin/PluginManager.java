// Stand-in for the Bukkit API, which is not served here: the server's plugins and their listeners.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
	Plugin getPlugin(String name);

	void disablePlugin(Plugin plugin);

	void registerEvent(Event.Type type, Listener listener, Event.Priority priority, Plugin plugin);
}
