/*
 * Runs one background thread per targeted zombie that repeatedly looks at the block right ahead of
 * it and breaks configured blocks after their delay. Each break runs as a task on the server
 * thread, and the worker waits for that task before moving on. Blocks are filtered first by the
 * WorldGuard region check and then by name against Config.breakableBlocksList. The loop ends when
 * the zombie or the player dies, or the player goes offline.
 */
package com.dornenix.zombieattack;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityTargetEvent;

public class zombieattackHandler implements Runnable {
    Thread runner;
    private final Logger log = Logger.getLogger("Minecraft");
    EntityTargetEvent MyrunnerEvent;
    
    /**
     * The thread starts at once, so the event must already hold both the zombie and its player
     * target.
     */
    public zombieattackHandler(EntityTargetEvent event){
		MyrunnerEvent = event;
		runner = new Thread(this);
		runner.start();
    }
    
    public void run() {
    	Creature attackingzombie = (Creature) MyrunnerEvent.getEntity();
	    Player theplayer = (Player) MyrunnerEvent.getTarget();
	    while(true){
	    	if(attackingzombie.isDead()){
	    		break;
	    	}
	    	if(theplayer.isDead()){
	    		break;
	    	}
	    	if(!theplayer.isOnline()){
	    		break;
	    	}
	    	if(attackingzombie == null){
	    		break;
	    	}
	    	if(theplayer == null){
	    		break;
	    	}
	        // A null transparent set means only air is seen through; distance 1 keeps to blocks
	        // right in front of the zombie.
	        List<Block> BlocksToTarget = attackingzombie.getLineOfSight(null, 1);
	        for(Block aBlock : BlocksToTarget){
	        	try{
	        		if(!aBlock.getType().equals(Material.AIR) && enforceWorldGuard(aBlock)){
	        			for(String breakableBlock : Config.breakableBlocksList){
		        			if(aBlock.getType().toString().equals(breakableBlock.split(",")[0])){
		        				// The zombie's truncated block coordinates before the wait; a move
		        				// to another block cancels the break, while moving within the same
		        				// block does not.
		        				int preBlockBreakX = (int) attackingzombie.getLocation().getX();
		        				int preBlockBreakY = (int) attackingzombie.getLocation().getY();
		        				int preBlockBreakZ = (int) attackingzombie.getLocation().getZ();
		        				// The delay is the entry's seconds times 1000, e.g. "DIRT,4"
		        				// sleeps 4000 ms; a bad number or a missing comma throws and is
		        				// caught below.
		        				Thread.sleep(Long.valueOf(breakableBlock.split(",")[1])*1000);
		        				// The check and the breaks run on the server thread, which owns the world.
		        				zombieattackEntityListener.plugin.getServer().getScheduler().callSyncMethod(zombieattackEntityListener.plugin, () -> {
		        				int postBlockBreakX = (int) attackingzombie.getLocation().getX();
		        				int postBlockBreakY = (int) attackingzombie.getLocation().getY();
		        				int postBlockBreakZ = (int) attackingzombie.getLocation().getZ();
		        				if(postBlockBreakX == preBlockBreakX && postBlockBreakY == preBlockBreakY && postBlockBreakZ == preBlockBreakZ){
		        					aBlock.setTypeId(0);
		        					Block attackingzombieBlock = attackingzombie.getLocation().getBlock();
		        					// Each neighbour is cleared only if its type matches one of
		        					// the listed names.
		        					for(String breakableBlock2 : Config.breakableBlocksList){
			 							 // Compared with the player's eye height truncated to int:
			 							 // an eye at 65.6 gives 65, so a block at 66 takes this
			 							 // branch and the two blocks below it and the block under
			 							 // the zombie are cleared.
			 							 if(aBlock.getY() > (int) theplayer.getEyeLocation().getY()){
			 								 if(aBlock.getRelative(0, -1, 0).getType().toString().equals(breakableBlock2.split(",")[0])){
			 									 aBlock.getRelative(0, -1, 0).setTypeId(0);
			 								 }
			 								 if(aBlock.getRelative(0, -2, 0).getType().toString().equals(breakableBlock2.split(",")[0])){
		 										 aBlock.getRelative(0, -2, 0).setTypeId(0);
			 								 }
		 									 if(attackingzombieBlock.getRelative(0, -1, 0).getType().toString().equals(breakableBlock2.split(",")[0])){
		 										 attackingzombieBlock.getRelative(0, -1, 0).setTypeId(0);
			 								 }
			 							 }else{
			 								 // Below eye level, the two blocks above it and the
			 								 // block two above the zombie's block are cleared; at
			 								 // eye level only the block below it is cleared.
			 								 if(aBlock.getY() < (int) theplayer.getEyeLocation().getY()){
				 								 if(aBlock.getRelative(0, 1, 0).getType().toString().equals(breakableBlock2.split(",")[0])){
				 									 aBlock.getRelative(0, 1, 0).setTypeId(0);
				 								 }
				 								 if(aBlock.getRelative(0, 2, 0).getType().toString().equals(breakableBlock2.split(",")[0])){
			 										 aBlock.getRelative(0, 2, 0).setTypeId(0);
				 								 }
			 									 if(attackingzombieBlock.getRelative(0, 2, 0).getType().toString().equals(breakableBlock2.split(",")[0])){
			 										 attackingzombieBlock.getRelative(0, 2, 0).setTypeId(0);
				 								 }
			 								 }else{
			 									 if(aBlock.getRelative(0, -1, 0).getType().toString().equals(breakableBlock2.split(",")[0])){
			 										 aBlock.getRelative(0, -1, 0).setTypeId(0);
				 								 }
			 								 }
			 							 }
		        					}
		        				}
		        				// get() blocks the worker until this task finishes on the server
		        				// thread.
		        				return null;
		        				}).get();
		        			}
		        		}
	        		}
	        	}catch (Exception e){
	        		// Fall through.
	        		log.info(e+"");
	        	}
	        }
	    }
    }
    
    /**
     * Returns true when there is no WorldGuard, no region at the block, or a setting of exactly
     * "*". Otherwise the first applicable region's ID must appear exactly in the comma-split
     * setting, so "a, b" allows "a" and " b" but not "b".
     */
    public boolean enforceWorldGuard(Block block) {
    	try {
    		if (zombieattack.WGplugin == null) {
                return true;
            }
    		WorldGuardPlugin worldGuard = (WorldGuardPlugin)zombieattack.WGplugin;
            // BukkitUtil is loaded through WorldGuard's own class loader, and its toVector(Block)
            // method is called reflectively.
            Class<?> bukkitUtil = worldGuard.getClass().getClassLoader().loadClass("com.sk89q.worldguard.bukkit.BukkitUtil");
            Method toVector = bukkitUtil.getMethod("toVector", org.bukkit.block.Block.class);
            com.sk89q.worldedit.Vector blockVector = (com.sk89q.worldedit.Vector)toVector.invoke(null, block);
            // Regions are looked up in the block's own world.
            List<String> regionSet = worldGuard.getGlobalRegionManager().get(block.getWorld()).getApplicableRegionsIDs(blockVector);
            // Split before the size checks, so a missing setting throws and returns false even for
            // blocks outside every region.
            List<String> allowedRegions = Arrays.asList(Config.WORLDGUARD_ALLOWED_REGIONS.split(","));
            if(regionSet.size() < 1){
            	return true;
            }else if(Config.WORLDGUARD_ALLOWED_REGIONS.equals("*") && regionSet.size() > 0){
            	return true;
            }else{
            	// Only the first applicable region decides.
	            String region = regionSet.iterator().next();
	            if(!allowedRegions.contains(region)){
	            	return false;
	            }
            }
        } catch (Exception e) {
            log.info(e+"");
            return false;
        }
        return true;
    }
    
}
