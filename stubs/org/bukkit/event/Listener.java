// Stand-in for the Bukkit API, which is not served here: anything that listens for events.
package org.bukkit.event;

public interface Listener {
}
