/*
 * Receives entity-target events. When a zombie picks the closest player, it optionally warns that
 * player and starts a handler thread. While Permissions is active, this only happens for players
 * holding the enabled node.
 */
package com.dornenix.zombieattack;

import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityListener;
import org.bukkit.event.entity.EntityTargetEvent;

/**
 * Entity listener
 */
public class zombieattackEntityListener extends EntityListener {
    /**
     * Static so that handler threads can reach the server scheduler through it.
     */
    public static zombieattack plugin;
	private final Logger log = Logger.getLogger("Minecraft");
	public static zombieattackHandler handler;
	  
    public zombieattackEntityListener(zombieattack instance) {
        plugin = instance;
    }
    @Override
    public void onEntityTarget(EntityTargetEvent event) {   
    	// Matched on the entity's toString text; other mobs are ignored.
    	if(event.getEntity().toString().equals("CraftZombie")){
    		if(event.getReason().equals(EntityTargetEvent.TargetReason.CLOSEST_PLAYER)){
    			// A closest-player target is cast to Player.
    			Player theTargetPlayer = (Player) event.getTarget();
    			if(zombieattack.permissionsEnabled){
					if(zombieattack.Permissions.has(theTargetPlayer, "zombieattack.user.enabled")){
						if(Config.TARGETTED_MSG){
		    				theTargetPlayer.sendMessage("[zombieattack] A zombie is coming for you!");
		    			}
		    			new zombieattackHandler(event);
					}
	    		}else{
	    			if(Config.TARGETTED_MSG){
	    				theTargetPlayer.sendMessage("[zombieattack] A zombie is coming for you!");
	    			}
	    			new zombieattackHandler(event);
	    		}
    		}
    	}
    }
    
}
