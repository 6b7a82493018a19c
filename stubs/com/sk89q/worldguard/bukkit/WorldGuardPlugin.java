// Stand-in for the WorldGuard plugin, which is not served here: the server finds it under the name
// "WorldGuard".
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.protection.GlobalRegionManager;

import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
	private final GlobalRegionManager regions = new GlobalRegionManager();

	public GlobalRegionManager getGlobalRegionManager() {
		return regions;
	}
}
