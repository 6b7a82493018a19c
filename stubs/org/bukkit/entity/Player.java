// Stand-in for the Bukkit API, which is not served here: a player.
package org.bukkit.entity;

public interface Player extends LivingEntity {
	String getName();

	boolean isOnline();

	void sendMessage(String message);
}
