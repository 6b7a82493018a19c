// Stand-in for the WorldGuard plugin, which is not served here: the regions of one world, each a
// named box.
package com.sk89q.worldguard.protection;

import com.sk89q.worldedit.Vector;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RegionManager {
	private final Map<String, Vector[]> boxes = new LinkedHashMap<String, Vector[]>();

	// Defines a region as the box between two corners, both included.
	public synchronized void addRegion(String id, Vector min, Vector max) {
		boxes.put(id, new Vector[] { min, max });
	}

	// The ids of the regions holding the point, in the order they were defined.
	public synchronized List<String> getApplicableRegionsIDs(Vector point) {
		List<String> ids = new ArrayList<String>();
		for (Map.Entry<String, Vector[]> box : boxes.entrySet()) {
			Vector min = box.getValue()[0], max = box.getValue()[1];
			if (between(min.getX(), point.getX(), max.getX()) && between(min.getY(), point.getY(), max.getY())
					&& between(min.getZ(), point.getZ(), max.getZ())) {
				ids.add(box.getKey());
			}
		}
		return ids;
	}

	private static boolean between(double low, double value, double high) {
		return low <= value && value <= high;
	}
}
