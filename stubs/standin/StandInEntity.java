// Stand-in for a Bukkit server's living entities, which are not served here: a mob such as a
// zombie, and a player.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Creature;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public abstract class StandInEntity implements LivingEntity {
	private volatile Location location;
	private volatile boolean dead;
	private final int facingX, facingZ;

	protected StandInEntity(Location location, int facingX, int facingZ) {
		this.location = location;
		this.facingX = facingX;
		this.facingZ = facingZ;
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location to) {
		location = to;
	}

	public boolean isDead() {
		return dead;
	}

	// The entity dies or is taken out of the world.
	public void remove() {
		dead = true;
	}

	public Location getEyeLocation() {
		return new Location(location.getWorld(), location.getX(), location.getY() + 1.62, location.getZ());
	}

	// Whole blocks from the eyes along the way the entity faces; a null set sees through AIR only.
	public List<Block> getLineOfSight(HashSet<Byte> transparent, int maxDistance) {
		// This steps only along the fixed x/z facing, unlike Bukkit, which follows the entity's
		// yaw and pitch.
		List<Block> sight = new ArrayList<Block>();
		Block block = getEyeLocation().getBlock();
		for (int step = 0; step <= maxDistance; step++) {
			sight.add(block);
			Material type = block.getType();
			if (transparent == null ? type != Material.AIR : !transparent.contains((byte) type.ordinal())) {
				break;
			}
			block = block.getRelative(facingX, 0, facingZ);
		}
		return sight;
	}

	public static class Mob extends StandInEntity implements Creature {
		private final String kind;
		volatile LivingEntity target;

		// kind is how the server names it, "CraftZombie" for a zombie.
		public Mob(String kind, Location location, int facingX, int facingZ) {
			super(location, facingX, facingZ);
			this.kind = kind;
		}

		public LivingEntity getTarget() {
			return target;
		}

		@Override
		public String toString() {
			return kind;
		}
	}

	public static class OnlinePlayer extends StandInEntity implements Player {
		private final String name;
		private volatile boolean online = true;
		public final List<String> messages = new CopyOnWriteArrayList<String>();

		public OnlinePlayer(String name, Location location) {
			super(location, 1, 0);
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public boolean isOnline() {
			return online;
		}

		public void quit() {
			online = false;
		}

		public void sendMessage(String message) {
			messages.add(message);
			System.out.println("to " + name + ": " + message);
		}
	}
}
