// Stand-in for the Bukkit API, which is not served here: one block of a world.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
	Material getType();

	boolean setTypeId(int type);

	World getWorld();

	int getX();

	int getY();

	int getZ();

	Block getRelative(int modX, int modY, int modZ);
}
