// Stand-in for the Bukkit API, which is not served here: a mob that can chase a target.
package org.bukkit.entity;

public interface Creature extends LivingEntity {
	LivingEntity getTarget();
}
