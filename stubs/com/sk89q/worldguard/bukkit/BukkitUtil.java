// Stand-in for the WorldGuard plugin, which is not served here: a block's coordinates as a vector.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldedit.Vector;

import org.bukkit.block.Block;

public class BukkitUtil {
	public static Vector toVector(Block block) {
		return new Vector(block.getX(), block.getY(), block.getZ());
	}
}
