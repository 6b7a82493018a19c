/*
 * Creates two default config files in the plugin data folder on first run, then reads them into
 * static fields shared with the rest of the plugin. zombieattack.config is a properties file
 * holding the WorldGuard region list and the message toggle. blocks.config is a plain list of
 * "NAME,SECONDS" lines naming the blocks zombies may break. loadConfig must run before any handler
 * reads these fields, which hold null, false and an empty list until then.
 */
package com.dornenix.zombieattack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Logger;

public class Config {
	/**
	 * Raw "NAME,SECONDS" lines, e.g. "DIRT,4"; readers split them on the comma to get the block
	 * type name and the break delay. loadConfig only appends, so entries from an earlier call stay
	 * in the list.
	 */
	public static ArrayList<String> breakableBlocksList = new ArrayList<String>();
	/**
	 * Null if the key is absent; otherwise "*" or a comma-separated list of region IDs, read by
	 * the WorldGuard check in the handler.
	 */
	public static String WORLDGUARD_ALLOWED_REGIONS;
	/**
	 * Whether a player is messaged when a zombie targets them.
	 */
	public static boolean TARGETTED_MSG;
	
    public static void loadConfig(File path) throws IOException{
			
		Properties configuration = new Properties();
		Logger log = Logger.getLogger("Minecraft");
		// Both files live directly in the given folder, which the caller must already have
		// created.
		File configfile = new File(path + File.separator + "zombieattack.config");
		File blocksfile = new File(path + File.separator + "blocks.config");
		// createNewFile returns true only when the file did not exist, so defaults are written
		// once and an edited file is never overwritten.
		if(configfile.createNewFile()){
			FileWriter fstream = new FileWriter(path + File.separator + "zombieattack.config");
			fstream.write("# (blank)= Zombies DO NOT attack in any regions. All regions protected. (default)\r\n");
	    	fstream.write("# *= Zombies will attack in ALL regions. \r\n");
	    	fstream.write("# a comma separated list= Zombies only attack in these regions.\r\n\r\n");
	    	fstream.write("WORLDGUARD_ALLOWED_REGIONS=\r\n\r\n");
	    	fstream.write("# Display warning message that a zombie has you targetted. (true/false)\r\n");
	    	fstream.write("TARGETTED_MSG=true\r\n");
	    	fstream.close();
		}
		// Thirteen entries are active by default; the reader below skips every line starting with
		// #, so removing the # enables that block.
		if(blocksfile.createNewFile()){
			FileWriter fstream = new FileWriter(path + File.separator + "blocks.config");
        	fstream.write("# BLOCK NAME, SECONDS   * Time it takes for a zombie to break in seconds.\r\n");
        	fstream.write("# Remove # from a BLOCK that you WANT to be broken.\r\n#\r\n");
        	fstream.write("# (I've put the default ones up top.)\r\n\r\n");
        	fstream.write("DIRT,4\r\n");
        	fstream.write("GRAVEL,3\r\n");
        	fstream.write("GRASS,4\r\n");
        	fstream.write("LEAVES,3\r\n");
        	fstream.write("SAND,3\r\n");
        	fstream.write("COBBLESTONE,5\r\n");
        	fstream.write("WOODEN_DOOR,5\r\n");
        	fstream.write("WOOD_DOOR,5\r\n");
        	fstream.write("WOOD,5\r\n");
        	fstream.write("FENCE,5\r\n");
        	fstream.write("SNOW_BLOCK,2\r\n");
        	fstream.write("WOOL,3\r\n");
        	fstream.write("GLASS,2\r\n\r\n");
        	fstream.write("#BED,3\r\n");
        	fstream.write("#BED_BLOCK,3\r\n");
        	fstream.write("#BEDROCK,3\r\n");
        	fstream.write("#BOOKSHELF,3\r\n");
        	fstream.write("#BRICK,3\r\n");
        	fstream.write("#BURNING_FURNACE,3\r\n");
        	fstream.write("#CACTUS,3\r\n");
        	fstream.write("#CHEST,3\r\n");
        	fstream.write("#CLAY,3\r\n");
        	fstream.write("#CLAY_BRICK,3\r\n");
        	fstream.write("#COAL_ORE,3\r\n");
        	fstream.write("#COBBLESTONE_STAIRS,3\r\n");
        	fstream.write("#DIAMOND_BLOCK,3\r\n");
        	fstream.write("#DIAMOND_ORE,3\r\n");
        	fstream.write("#DISPENSER,3\r\n");
        	fstream.write("#DOUBLE_STEP,3\r\n");
        	fstream.write("#FURNACE,3\r\n");
        	fstream.write("#GLASS,3\r\n");
        	fstream.write("#GLOWING_REDSTONE_ORE,3\r\n");
        	fstream.write("#GLOWSTONE,3\r\n");
        	fstream.write("#GOLD_BLOCK,3\r\n");
        	fstream.write("#GOLD_ORE,3\r\n");
        	fstream.write("#ICE,3\r\n");
        	fstream.write("#IRON_BLOCK,3\r\n");
        	fstream.write("#IRON_DOOR,3\r\n");
        	fstream.write("#IRON_DOOR_BLOCK,3\r\n");
        	fstream.write("#IRON_ORE,3\r\n");
        	fstream.write("#JACK_O_LANTERN,3\r\n");
        	fstream.write("#JUKEBOX,3\r\n");
        	fstream.write("#LAPIS_BLOCK,3\r\n");
        	fstream.write("#LAPIS_ORE,3\r\n");
        	fstream.write("#LOCKED_CHEST,3\r\n");
        	fstream.write("#LOG,3\r\n");
        	fstream.write("#MOSSY_COBBLESTONE,3\r\n");
        	fstream.write("#NETHERRACK,3\r\n");
        	fstream.write("#NOTE_BLOCK,3\r\n");
        	fstream.write("#OBSIDIAN,3\r\n");
        	fstream.write("#PAINTING,3\r\n");
        	fstream.write("#PORTAL,3\r\n");
        	fstream.write("#PUMPKIN,3\r\n");
        	fstream.write("#RAILS,3\r\n");
        	fstream.write("#REDSTONE,3\r\n");
        	fstream.write("#REDSTONE_ORE,3\r\n");
        	fstream.write("#SANDSTONE,3\r\n");
        	fstream.write("#SIGN,3\r\n");
        	fstream.write("#SIGN_POST,3\r\n");
        	fstream.write("#SNOW,3\r\n");
        	fstream.write("#SOUL_SAND,3\r\n");
        	fstream.write("#STEP,3\r\n");
        	fstream.write("#STONE,3\r\n");
        	fstream.write("#SUGAR_CANE,3\r\n");
        	fstream.write("#SUGAR_CANE_BLOCK,3\r\n");
        	fstream.write("#TNT,3\r\n");
        	fstream.write("#WALL_SIGN,3\r\n");
        	fstream.write("#WOOD_STAIRS,3\r\n");
        	fstream.write("#WORKBENCH,3\r\n");
        	fstream.close();
		}
		FileInputStream config = new FileInputStream(path + File.separator + "zombieattack.config");
		// Properties treats # lines as comments, so the written header lines are ignored.
		configuration.load(config);
		// A blank value yields an empty string, and a missing key yields null.
		WORLDGUARD_ALLOWED_REGIONS = configuration.getProperty("WORLDGUARD_ALLOWED_REGIONS");
		// Boolean.valueOf gives true only for "true" in any letter case; a missing key or any
		// other text gives false.
		TARGETTED_MSG = Boolean.valueOf(configuration.getProperty("TARGETTED_MSG"));
		config.close();
		BufferedReader blocks = new BufferedReader(new FileReader(path + File.separator + "blocks.config"));
		String line = null;
	    while ((line = blocks.readLine()) != null) {
	          // Comment and empty lines are dropped; other lines are kept untrimmed, so the block
	          // name must match the material name exactly.
	          if (!line.startsWith("#") && !line.isEmpty()) {
	               breakableBlocksList.add(line);
	        }
	    }
	    blocks.close();
	}

}
