// Stand-in for the Bukkit API, which is not served here: runs plugins' tasks on the server thread.
package org.bukkit.scheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	<T> Future<T> callSyncMethod(Plugin plugin, Callable<T> task);
}
