// The server's part, done by hand on the stand-in server: starts the plugin, and a zombie digs
// through a dirt wall toward a player.
import java.io.File;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.entity.EntityTargetEvent.TargetReason;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

import standin.StandInEntity;
import standin.StandInServer;

public class Example {
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("target/plugins"));
		Plugin plugin = server.load(new PluginDescriptionFile(Example.class.getResourceAsStream("/plugin.yml")));
		server.enablePlugin(plugin);
		for (int x = 0; x <= 4; x++) {
			server.setBlock(x, 0, 0, Material.STONE);
		}
		// The wall stands right in front of the zombie, its upper block at the zombie's eyes.
		server.setBlock(1, 1, 0, Material.DIRT);
		server.setBlock(1, 2, 0, Material.DIRT);
		StandInEntity.OnlinePlayer player = new StandInEntity.OnlinePlayer("Steve", new Location(server, 4.5, 1, 0.5));
		StandInEntity.Mob zombie = new StandInEntity.Mob("CraftZombie", new Location(server, 0.5, 1, 0.5), 1, 0);
		System.out.println("wall before: " + wall(server));
		server.target(zombie, player, TargetReason.CLOSEST_PLAYER);
		Thread.sleep(5000); // DIRT takes 4 seconds by default
		System.out.println("wall after: " + wall(server));
		System.out.println("the player was told: " + player.messages);
		zombie.remove();
		server.disablePlugin(plugin);
	}

	private static String wall(StandInServer server) {
		return server.getBlockAt(1, 2, 0).getType() + " over " + server.getBlockAt(1, 1, 0).getType();
	}
}
