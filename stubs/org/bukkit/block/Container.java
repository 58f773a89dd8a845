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

    @Override
    public boolean update(boolean force) {
        for (int i = 0; i < snapshot.getSize(); i++) {
            block.inventory.setItem(i, snapshot.getItem(i));
        }
        return true;
    }
}
