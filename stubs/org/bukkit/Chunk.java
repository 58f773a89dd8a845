// Stand-in for a Bukkit chunk: 16 by 256 by 16 blocks of flat ground, made as they are asked for.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class Chunk {
    private final World world;
    private final int x;
    private final int z;
    private final Block[][][] blocks = new Block[16][256][16];

    Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public World getWorld() {
        return world;
    }

    public Block getBlock(int x, int y, int z) {
        // Fixed flat ground here, not generated terrain: bedrock at 0, stone to 59, dirt to 62,
        // grass at 63, air above.
        if (blocks[x][y][z] == null) {
            blocks[x][y][z] = new Block(y == 0 ? Material.BEDROCK : y < 60 ? Material.STONE
                    : y < 63 ? Material.DIRT : y == 63 ? Material.GRASS_BLOCK : Material.AIR);
        }
        return blocks[x][y][z];
    }

    public ChunkSnapshot getChunkSnapshot() {
        return new ChunkSnapshot(this);
    }

    public Entity[] getEntities() {
        return world.getEntities().stream().filter(e -> e.getLocation().getChunk() == this).toArray(Entity[]::new);
    }
}
