/*
 * Tests the zombieattack plugin end to end on an in-memory server: the plugin is loaded from its
 * plugin.yml, enabled so it writes or reads its config files, and then fed entity target events.
 * Each test builds a small wall of blocks in its own row of z, starts a chase and then polls the
 * world until the expected blocks turn to AIR, because blocks are broken later on the server's own
 * thread. The plugin's settings live in static fields of Config and zombieattack that outlive a
 * single test, so setUp resets them before every test and tests change them directly when they
 * need another case.
 */
package com.dornenix.zombieattack;

import static org.bukkit.event.entity.EntityTargetEvent.TargetReason.CLOSEST_PLAYER;
import static org.junit.Assert.*;

import com.nijikokun.bukkit.Permissions.Permissions;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.RegionManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInEntity.Mob;
import standin.StandInEntity.OnlinePlayer;
import standin.StandInServer;

/**
 * Drives the plugin as the server does: loaded from plugin.yml on the stand-in server, enabled,
 * then sent target events.
 */
public class zombieattackTest {
	private static final String WARNING = "[zombieattack] A zombie is coming for you!";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Holds the text of every record sent to the "Minecraft" logger; a copy-on-write list lets
	 * records be added while a test is iterating it with contains.
	 */
	private final List<String> log = new CopyOnWriteArrayList<String>();
	private final Handler logHandler = new Handler() {
		public void publish(LogRecord record) {
			log.add(record.getMessage());
		}

		public void flush() {
		}

		public void close() {
		}
	};
	private final List<Mob> zombies = new ArrayList<Mob>();
	private StandInServer server;
	private File dataFolder;
	private OnlinePlayer player;
	private Mob zombie;

	@Before
	public void setUp() {
		// The static block list would otherwise still hold the previous test's entries, because
		// enable only replaces it when given lines.
		Config.breakableBlocksList.clear();
		// Clears any Permissions plugin kept by an earlier test, so a test that never adds one
		// runs without permission checks.
		zombieattack.Permissions = null;
		zombieattack.permissionsEnabled = false;
		// The handler is removed again in tearDown, so a finished test's handler does not stay on
		// the shared logger.
		Logger.getLogger("Minecraft").addHandler(logHandler);
		server = new StandInServer(new File(folder.getRoot(), "plugins"));
		// This is the folder that load gives a plugin named zombieattack, where the plugin keeps
		// its config files.
		dataFolder = new File(folder.getRoot(), "plugins/zombieattack");
	}

	@After
	public void tearDown() {
		// Marks each mob dead, so that anything the plugin still runs for a chase sees its zombie
		// gone.
		for (Mob each : zombies) {
			each.remove();
		}
		Logger.getLogger("Minecraft").removeHandler(logHandler);
	}

	/**
	 * Only loads the plugin, under the given name, so getPlugin finds it; tests call this before
	 * enable so the plugin is already present when it starts.
	 */
	private Plugin add(String name, Class<?> main) throws Exception {
		return server.load(new PluginDescriptionFile(name, "1", main.getName()));
	}

	// Enables the plugin, then puts the given lines, if any, in place of the loaded blocks.
	private void enable(String... blocks) throws Exception {
		server.enablePlugin(server.load(new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"))));
		// The override comes after enabling, because enabling loads the blocks file into the same
		// list; "DIRT,0" breaks dirt with no wait, while the default "DIRT,4" waits four seconds.
		if (blocks.length > 0) {
			Config.breakableBlocksList.clear();
			Config.breakableBlocksList.addAll(Arrays.asList(blocks));
		}
	}

	// A zombie at (0, 1, z) faces +x, with DIRT at its eyes, (1, 2, z); the player stands at playerY.
	private void chase(double playerY, int z, EntityTargetEvent.TargetReason reason) {
		server.setBlock(1, 2, z, Material.DIRT);
		player = new OnlinePlayer("Steve", new Location(server, 4.5, playerY, z + 0.5));
		// The eyes are at 1 + 1.62 = 2.62, so the line of sight starts at the AIR block (0, 2, z)
		// and stops at the DIRT in (1, 2, z).
		zombie = new Mob("CraftZombie", new Location(server, 0.5, 1, z + 0.5), 1, 0);
		// Kept so tearDown can mark it dead.
		zombies.add(zombie);
		server.target(zombie, player, reason);
	}

	private Material at(int x, int y, int z) {
		return server.getBlockAt(x, y, z).getType();
	}

	private void awaitAir(int x, int y, int z) throws InterruptedException {
		// Polls for at most 500 × 10 ms, about five seconds, because the plugin breaks blocks on
		// the server thread and not during the event call.
		for (int i = 0; i < 500 && at(x, y, z) != Material.AIR; i++) {
			Thread.sleep(10);
		}
		assertEquals(Material.AIR, at(x, y, z));
	}

	@Test
	public void enableWritesDefaultFilesAndLoadsThem() throws Exception {
		enable();
		assertTrue(new File(dataFolder, "zombieattack.config").isFile());
		assertTrue(Config.TARGETTED_MSG);
		assertEquals("", Config.WORLDGUARD_ALLOWED_REGIONS);
		assertEquals(Arrays.asList("DIRT,4", "GRAVEL,3", "GRASS,4", "LEAVES,3", "SAND,3", "COBBLESTONE,5", "WOODEN_DOOR,5",
				"WOOD_DOOR,5", "WOOD,5", "FENCE,5", "SNOW_BLOCK,2", "WOOL,3", "GLASS,2"), Config.breakableBlocksList);
		// The "1.0" is the version read from plugin.yml.
		assertTrue(log.contains("[zombieattack] 1.0 Enabled."));
	}

	@Test
	public void editedFilesAreKeptAndReadAsWritten() throws Exception {
		dataFolder.mkdirs();
		File config = new File(dataFolder, "zombieattack.config"), blocks = new File(dataFolder, "blocks.config");
		Files.write(config.toPath(), "WORLDGUARD_ALLOWED_REGIONS=home,yard\nTARGETTED_MSG=false\n".getBytes());
		// A line starting with # and an empty line are skipped when the file is read, and the
		// final assertion shows the file itself is not rewritten.
		Files.write(blocks.toPath(), "#DIRT,4\n\nSAND,2\n".getBytes());
		enable();
		assertEquals("home,yard", Config.WORLDGUARD_ALLOWED_REGIONS);
		assertFalse(Config.TARGETTED_MSG);
		assertEquals(Collections.singletonList("SAND,2"), Config.breakableBlocksList);
		assertEquals("#DIRT,4\n\nSAND,2\n", new String(Files.readAllBytes(blocks.toPath())));
	}

	@Test
	public void failedSetupDisablesThePlugin() throws Exception {
		dataFolder.getParentFile().mkdirs();
		// With a file in that place the data folder cannot be created, so enabling must fail and
		// end with the plugin disabled.
		dataFolder.createNewFile(); // a file where the data folder should be
		enable();
		assertEquals("[zombieattack] Disabled", log.get(log.size() - 1));
		assertFalse(log.contains("[zombieattack] 1.0 Enabled."));
	}

	@Test
	public void zombieTargetingTheNearestPlayerWarnsAndBreaksTheBlock() throws Exception {
		enable("DIRT,0");
		chase(1, 0, CLOSEST_PLAYER);
		assertEquals(Collections.singletonList(WARNING), player.messages);
		awaitAir(1, 2, 0);
		// A zombie that holds no target yet when the event comes still goes for the event's player.
		server.setBlock(1, 2, 3, Material.DIRT);
		zombie = new Mob("CraftZombie", new Location(server, 0.5, 1, 3.5), 1, 0);
		zombies.add(zombie);
		// Calling the event directly skips target, so the mob's own getTarget is still null here.
		server.callEvent(new EntityTargetEvent(zombie, player, CLOSEST_PLAYER));
		awaitAir(1, 2, 3);
	}

	@Test
	public void onlyZombiesTargetingTheClosestPlayerAreFollowed() throws Exception {
		enable("DIRT,0");
		// FORGOT_TARGET is not the closest-player reason, and the skeleton below is not a zombie,
		// so neither one may start a chase at z = 0.
		chase(1, 0, EntityTargetEvent.TargetReason.FORGOT_TARGET);
		OnlinePlayer ignored = player;
		Mob skeleton = new Mob("CraftSkeleton", new Location(server, 0.5, 1, 0.5), 1, 0);
		zombies.add(skeleton);
		server.target(skeleton, player, CLOSEST_PLAYER);
		// Without the warning the block still goes.
		Config.TARGETTED_MSG = false;
		chase(1, 3, CLOSEST_PLAYER);
		awaitAir(1, 2, 3);
		// Checked only after the z = 3 chase has finished, which gives the two ignored mobs at
		// least as long to act as the zombie that did break its block.
		assertEquals(Material.DIRT, at(1, 2, 0));
		assertTrue(ignored.messages.isEmpty() && player.messages.isEmpty());
	}

	@Test
	public void withPermissionsOnlyPlayersHoldingTheNodeAreChased() throws Exception {
		Permissions permissions = (Permissions) add("Permissions", Permissions.class);
		enable("DIRT,0");
		chase(1, 0, CLOSEST_PLAYER);
		OnlinePlayer refused = player;
		// Grants are matched by the name Steve, so the new player made by the next chase holds the
		// node, while the first player had none when its event came.
		permissions.getHandler().grant("Steve", "zombieattack.user.enabled");
		chase(1, 3, CLOSEST_PLAYER);
		awaitAir(1, 2, 3);
		assertEquals(Collections.singletonList(WARNING), player.messages);
		assertTrue(refused.messages.isEmpty());
		assertEquals(Material.DIRT, at(1, 2, 0));
	}

	@Test
	public void zombieThatMovesDuringTheWaitLeavesTheBlock() throws Exception {
		enable("DIRT,1");
		chase(1, 0, CLOSEST_PLAYER);
		// With "DIRT,1" the wait is one second; the zombie moves away after 0.4 s, and the check
		// comes at about 1.6 s, well after the break would have happened.
		Thread.sleep(400);
		zombie.teleport(new Location(server, 0.5, 1, 5.5));
		Thread.sleep(1200);
		assertEquals(Material.DIRT, at(1, 2, 0));
	}

	@Test
	public void blocksTowardThePlayersEyesAreClearedToo() throws Exception {
		enable("DIRT,0");
		// Eyes below, above and level with the broken block (1, 2); (1, 0) is STONE, which is not listed.
		double[] playerY = { -1, 3, 1 };
		// Eyes are at playerY + 1.62, so 0.62, 4.62 and 2.62: below, above and level with the eyes
		// at 2.62; each case lists its {x, y} pairs.
		int[][][] cleared = { { { 1, 1 }, { 0, 0 } }, { { 1, 3 }, { 1, 4 }, { 0, 3 } }, { { 1, 1 } } };
		int[][][] kept = { { { 1, 3 } }, { { 1, 1 }, { 0, 0 } }, { { 1, 3 }, { 0, 0 }, { 0, 3 } } };
		for (int c = 0; c < 3; c++) {
			// Cases sit three rows apart in z, so one case's blocks cannot fall into another
			// case's line of sight.
			int z = 3 * c;
			for (int y = 1; y <= 4; y++) {
				server.setBlock(1, y, z, Material.DIRT);
			}
			server.setBlock(1, 0, z, Material.STONE);
			server.setBlock(0, 0, z, Material.DIRT);
			server.setBlock(0, 3, z, Material.DIRT);
			chase(playerY[c], z, CLOSEST_PLAYER);
			for (int[] xy : cleared[c]) {
				awaitAir(xy[0], xy[1], z);
			}
			assertEquals(Material.STONE, at(1, 0, z));
			for (int[] xy : kept[c]) {
				assertEquals(Material.DIRT, at(xy[0], xy[1], z));
			}
		}
	}

	@Test
	public void chaseEndsWhenTheZombieDiesOrThePlayerLeaves() throws Exception {
		enable("DIRT,0");
		chase(1, 0, CLOSEST_PLAYER);
		awaitAir(1, 2, 0);
		zombie.remove();
		chase(1, 3, CLOSEST_PLAYER);
		awaitAir(1, 2, 3);
		player.quit();
		// The first pause gives the plugin time to see the player leave; after the dirt is put
		// back, the second pause checks that neither ended chase breaks it again.
		Thread.sleep(100);
		server.setBlock(1, 2, 0, Material.DIRT);
		server.setBlock(1, 2, 3, Material.DIRT);
		Thread.sleep(300);
		assertEquals(Material.DIRT, at(1, 2, 0));
		assertEquals(Material.DIRT, at(1, 2, 3));
	}

	@Test
	public void worldGuardRegionsDecideWhichBlocksMayBeBroken() throws Exception {
		WorldGuardPlugin worldGuard = (WorldGuardPlugin) add("WorldGuard", WorldGuardPlugin.class);
		enable("DIRT,0");
		RegionManager regions = worldGuard.getGlobalRegionManager().get(server);
		// Both boxes hold every block of the z = 0 chase and none of the z = 20 chase.
		regions.addRegion("home", new Vector(0, 0, 0), new Vector(9, 9, 9));
		regions.addRegion("yard", new Vector(0, 0, 0), new Vector(9, 9, 9));
		// The empty default protects "home"; a block in no region goes.
		chase(1, 0, CLOSEST_PLAYER);
		chase(1, 20, CLOSEST_PLAYER);
		awaitAir(1, 2, 20);
		assertEquals(Material.DIRT, at(1, 2, 0));
		zombie.remove(); // so the handler's own thread ends at once
		zombieattackHandler handler = new zombieattackHandler(new EntityTargetEvent(zombie, player, CLOSEST_PLAYER));
		// The block (1, 2, 0) lies in home and in yard, defined in that order; "*" and "home"
		// allow the break, while "yard,other" does not.
		String[] allowed = { "*", "home", "yard,other" };
		boolean[] breaks = { true, true, false };
		for (int i = 0; i < allowed.length; i++) {
			Config.WORLDGUARD_ALLOWED_REGIONS = allowed[i];
			assertEquals(allowed[i], breaks[i], handler.enforceWorldGuard(server.getBlockAt(1, 2, 0)));
		}
		// A block in another world is checked against that world's regions, where it is in none.
		Config.WORLDGUARD_ALLOWED_REGIONS = "";
		// A new server is another World, so the region manager creates a new, empty set of regions
		// for it, and an empty setting still lets the block break.
		assertTrue(handler.enforceWorldGuard(new StandInServer(folder.newFolder()).getBlockAt(1, 2, 0)));
	}
}
