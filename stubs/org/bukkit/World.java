// Stand-in for the Bukkit API, which is not served here: a world of blocks.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
	Block getBlockAt(int x, int y, int z);
}
