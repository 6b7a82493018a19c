// Stand-in for the Bukkit API, which is not served here: block types. A type's id is its place in
// this list, AIR being 0.
package org.bukkit;

public enum Material {
	/**
	 * Ids are list positions here, not Bukkit's block ids.
	 */
	AIR, STONE, DIRT, GRASS, GRAVEL, SAND, LEAVES, COBBLESTONE, WOOD, WOODEN_DOOR, WOOD_DOOR, FENCE, SNOW_BLOCK, WOOL, GLASS
}
