// Stand-in for a Bukkit spawner's state.
package org.bukkit.block;

import org.bukkit.entity.EntityType;

public class CreatureSpawner extends BlockState {
    private EntityType spawnedType;

    CreatureSpawner(Block block) {
        super(block);
        spawnedType = block.spawnedType;
    }

    public EntityType getSpawnedType() {
        return spawnedType;
    }

    public void setSpawnedType(EntityType spawnedType) {
        this.spawnedType = spawnedType;
    }

    /**
     * Always returns true; Bukkit's fails if the block's type changed.
     */
    @Override
    public boolean update(boolean force) {
        block.spawnedType = spawnedType;
        return true;
    }
}
