// Stand-in for the Bukkit API, which is not served here: a listener for entity events.
package org.bukkit.event.entity;

import org.bukkit.event.Listener;

public class EntityListener implements Listener {
	public void onEntityTarget(EntityTargetEvent event) {
	}
}
