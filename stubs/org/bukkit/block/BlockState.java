// Stand-in for a Bukkit block state.
package org.bukkit.block;

public class BlockState {
    protected final Block block;

    BlockState(Block block) {
        this.block = block;
    }

    public boolean update() {
        return update(false);
    }

    public boolean update(boolean force) {
        return true;
    }
}
