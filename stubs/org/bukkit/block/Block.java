// Stand-in for a Bukkit block.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.Inventory;

public class Block {
    private BlockData data;
    Inventory inventory;
    EntityType spawnedType;

    public Block(Material type) {
        setType(type);
    }

    public Material getType() {
        return data.getMaterial();
    }

    public void setType(Material type) {
        data = new BlockData(type);
        inventory = type == Material.CHEST ? new Inventory(27) : null;
        spawnedType = type == Material.SPAWNER ? EntityType.PIG : null;
    }

    public BlockData getBlockData() {
        return data;
    }

    /**
     * Keeps the inventory and spawner type; Bukkit replaces or drops the block entity when the
     * material changes.
     */
    public void setBlockData(BlockData data) {
        this.data = data;
    }

    public BlockState getState() {
        if (getType() == Material.CHEST) {
            return new Container(this);
        }
        return getType() == Material.SPAWNER ? new CreatureSpawner(this) : new BlockState(this);
    }
}
