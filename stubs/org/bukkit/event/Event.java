// Stand-in for the Bukkit API, which is not served here: an event, with the types and priorities
// that listeners register for.
package org.bukkit.event;

public abstract class Event {
	public enum Type {
		ENTITY_TARGET
	}

	public enum Priority {
		Monitor
	}

	private final Type type;

	protected Event(Type type) {
		this.type = type;
	}

	public final Type getType() {
		return type;
	}
}
