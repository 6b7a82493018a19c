// Stand-in for the WorldGuard plugin, which is not served here: the regions of each world.
package com.sk89q.worldguard.protection;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.World;

public class GlobalRegionManager {
	private final Map<World, RegionManager> managers = new ConcurrentHashMap<World, RegionManager>();

	public RegionManager get(World world) {
		return managers.computeIfAbsent(world, w -> new RegionManager());
	}
}
