// Stand-in for a Bukkit container's state.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Container extends BlockState {
    private final Inventory snapshot;

    Container(Block block) {
        super(block);
        snapshot = new Inventory(block.inventory);
    }

    public Inventory getInventory() {
        return block.inventory;
    }

    public Inventory getSnapshotInventory() {
        return snapshot;
    }

    /**
     * Ignores force and always succeeds, unlike Bukkit's type check.
     */
    @Override
    public boolean update(boolean force) {
        block.inventory.setContents(snapshot.getContents());
        return true;
    }
}
