// Stand-in for a Bukkit world, held in memory.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Entity;

public class World {
    public enum Environment { NORMAL, NETHER, THE_END }

    private final String name;
    private final Environment environment;
    private final Map<List<Integer>, Chunk> chunks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name, Environment environment) {
        this.name = name;
        this.environment = environment;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public Chunk getChunkAt(int x, int z) {
        return chunks.computeIfAbsent(List.of(x, z), k -> new Chunk(this, x, z));
    }

    /**
     * The live list entities add themselves to; Bukkit's returns a new list.
     */
    public List<Entity> getEntities() {
        return entities;
    }
}
