// Stand-in for the Bukkit API, which is not served here: anything that lives in a world.
package org.bukkit.entity;

import org.bukkit.Location;

public interface Entity {
	Location getLocation();

	boolean isDead();
}
