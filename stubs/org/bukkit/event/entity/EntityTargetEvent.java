// Stand-in for the Bukkit API, which is not served here: an entity has picked a target.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityTargetEvent extends Event {
	public enum TargetReason {
		CLOSEST_PLAYER, FORGOT_TARGET
	}

	private final Entity entity, target;
	private final TargetReason reason;

	public EntityTargetEvent(Entity entity, Entity target, TargetReason reason) {
		super(Type.ENTITY_TARGET);
		this.entity = entity;
		this.target = target;
		this.reason = reason;
	}

	public Entity getEntity() {
		return entity;
	}

	public Entity getTarget() {
		return target;
	}

	public TargetReason getReason() {
		return reason;
	}
}
