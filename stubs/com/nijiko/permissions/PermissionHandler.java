// Stand-in for the Permissions plugin, which is not served here: the nodes granted to each player
// by name.
package com.nijiko.permissions;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public class PermissionHandler {
	private final Set<String> granted = ConcurrentHashMap.newKeySet();

	public void grant(String playerName, String node) {
		granted.add(playerName + " " + node);
	}

	public boolean has(Player player, String node) {
		return granted.contains(player.getName() + " " + node);
	}
}
