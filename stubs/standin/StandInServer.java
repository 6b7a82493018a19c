// Stand-in for a Bukkit server, which is not served here: one world whose blocks are
// kept by position and changed only on the server thread, plugins loaded from their descriptions,
// events handed to the listeners registered for them, and plugins' tasks run on the server thread.
package standin;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityListener;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server, PluginManager, World, BukkitScheduler {
	private final File pluginsFolder;
	private final Map<String, Plugin> plugins = new ConcurrentHashMap<String, Plugin>();
	private final Map<Event.Type, List<Listener>> listeners = new ConcurrentHashMap<Event.Type, List<Listener>>();
	private final Map<String, Material> blocks = new ConcurrentHashMap<String, Material>();
	private static final String SERVER_THREAD = "Server thread";
	private final ExecutorService serverThread = Executors.newSingleThreadExecutor(task -> {
		Thread thread = new Thread(task, SERVER_THREAD);
		thread.setDaemon(true);
		return thread;
	});

	public StandInServer(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		pluginsFolder.mkdirs();
	}

	// Creates the main class and hands it the server, its description and <plugins folder>/<name>.
	public Plugin load(PluginDescriptionFile description) throws ReflectiveOperationException {
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.initialize(this, description, new File(pluginsFolder, description.getName()));
		plugins.put(description.getName(), plugin);
		return plugin;
	}

	/**
	 * This calls onEnable with no check, whereas Bukkit skips a plugin that is already enabled.
	 */
	public void enablePlugin(Plugin plugin) {
		plugin.onEnable();
	}

	public void disablePlugin(Plugin plugin) {
		plugin.onDisable();
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	/**
	 * Priority is ignored and listeners run in the order they registered, whereas Bukkit runs them
	 * by priority, Monitor last.
	 */
	public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, Plugin plugin) {
		listeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<Listener>()).add(listener);
	}

	// ENTITY_TARGET is the only type, and entity listeners take it.
	public void callEvent(Event event) {
		for (Listener listener : listeners.getOrDefault(event.getType(), Collections.<Listener>emptyList())) {
			((EntityListener) listener).onEntityTarget((EntityTargetEvent) event);
		}
	}

	// The creature takes its target first, then the plugins are told.
	public void target(StandInEntity.Mob creature, LivingEntity target, EntityTargetEvent.TargetReason reason) {
		creature.target = target;
		callEvent(new EntityTargetEvent(creature, target, reason));
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public <T> Future<T> callSyncMethod(Plugin plugin, Callable<T> task) {
		return serverThread.submit(task);
	}

	public void setBlock(int x, int y, int z, Material type) {
		blocks.put(x + "," + y + "," + z, type);
	}

	public Block getBlockAt(final int x, final int y, final int z) {
		return new Block() {
			public Material getType() {
				return blocks.getOrDefault(x + "," + y + "," + z, Material.AIR);
			}

			public boolean setTypeId(int type) {
				if (!Thread.currentThread().getName().equals(SERVER_THREAD)) {
					throw new IllegalStateException("block changed off the server thread");
				}
				setBlock(x, y, z, Material.values()[type]);
				return true;
			}

			public World getWorld() {
				return StandInServer.this;
			}

			public int getX() {
				return x;
			}

			public int getY() {
				return y;
			}

			public int getZ() {
				return z;
			}

			public Block getRelative(int modX, int modY, int modZ) {
				return getBlockAt(x + modX, y + modY, z + modZ);
			}
		};
	}
}
