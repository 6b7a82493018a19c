// Stand-in for the Bukkit API, which is not served here: an entity with eyes.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;

public interface LivingEntity extends Entity {
	Location getEyeLocation();

	// The blocks from the eyes on, ending at the first one whose id is not in transparent.
	List<Block> getLineOfSight(HashSet<Byte> transparent, int maxDistance);
}
