// Stand-in for a Bukkit chunk snapshot: the column heights when it was taken.
package org.bukkit;

public class ChunkSnapshot {
    private final int[][] highest = new int[16][16];

    ChunkSnapshot(Chunk chunk) {
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                int y = 255;
                while (y > 0 && chunk.getBlock(x, y, z).getType() == Material.AIR) {
                    y--;
                }
                highest[x][z] = y;
            }
        }
    }

    public int getHighestBlockYAt(int x, int z) {
        return highest[x][z];
    }
}
