// Stand-in for a Bukkit inventory.
package org.bukkit.inventory;

public class Inventory {
    private final ItemStack[] items;

    public Inventory(int size) {
        items = new ItemStack[size];
    }

    public Inventory(Inventory copied) {
        items = copied.items.clone();
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public void setContents(ItemStack[] contents) {
        // Leaves slots past the array as they were; Bukkit clears them.
        System.arraycopy(contents, 0, items, 0, contents.length);
    }
}
