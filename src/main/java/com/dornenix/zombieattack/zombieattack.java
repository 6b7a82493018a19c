/*
 * Plugin entry point. On enable it makes sure the data folder exists, loads the config, and hooks
 * the optional Permissions and WorldGuard plugins into static fields. Only after all of that
 * succeeds does it register the entity listener that starts zombie handlers. The listener and the
 * handler threads read these static fields.
 */
package com.dornenix.zombieattack;

import com.nijiko.permissions.PermissionHandler;
import com.nijikokun.bukkit.Permissions.Permissions;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class zombieattack extends JavaPlugin {
    private final Logger log = Logger.getLogger("Minecraft");
    private final zombieattackEntityListener eListener = new zombieattackEntityListener(this);
    public PluginDescriptionFile pdfFile;
    /**
     * Null when WorldGuard is not installed; in that case every block passes the region check.
     */
    public static Plugin WGplugin = null; 
    public static PermissionHandler Permissions;
    /**
     * Stays false without the Permissions plugin; the listener then handles every targeted player.
     */
    public static boolean permissionsEnabled = false;
    
    @Override
    public void onEnable(){
    	try{
    		pdfFile = this.getDescription();
        	if (!this.getDataFolder().isDirectory()) {
	    		this.getDataFolder().mkdir();
	    	}
	    	// Loaded before the listener is registered, so handlers never see unloaded settings.
	    	Config.loadConfig(this.getDataFolder());
	    	initializePermissions();
	    	WGplugin = this.getServer().getPluginManager().getPlugin("WorldGuard");
	    	log.info("[zombieattack] " + pdfFile.getVersion() + " Enabled.");
    	}catch(Exception e){
    		// Any failure during setup is logged and disables the plugin, with no listener.
    		log.severe("[zombieattack] " + e);
    		this.getServer().getPluginManager().disablePlugin(this);
    		return;
    	}
    	// Monitor priority: the target is checked after other plugins had their say.
        this.getServer().getPluginManager().registerEvent(Event.Type.ENTITY_TARGET, eListener, Event.Priority.Monitor, this);
    }
    
    @Override
    public void onDisable() {
        log.info("[zombieattack] Disabled");
    }
    private void initializePermissions() {
        Plugin permissionsPlugin = this.getServer().getPluginManager().getPlugin("Permissions");
        // The handler field is static, so it is fetched only once per server run, even across
        // re-enables.
        if(zombieattack.Permissions == null) {
        	if(permissionsPlugin != null) {
        		zombieattack.Permissions = ((Permissions)permissionsPlugin).getHandler();
        		log.log(Level.INFO, "[zombieattack] Permissions enabled.");
	    		zombieattack.permissionsEnabled = true;
        	} else {
        		log.info("Permission system not detected, defaulting to OP");
        	}
        }
    }
}
