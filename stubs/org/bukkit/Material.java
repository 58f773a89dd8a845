// Stand-in for Bukkit's materials.
package org.bukkit;

public enum Material { AIR, BEDROCK, STONE, DIRT, GRASS_BLOCK, CHEST, SPAWNER, DIAMOND }
