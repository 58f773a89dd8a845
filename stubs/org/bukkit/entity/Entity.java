// Stand-in for a Bukkit entity.
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {
    private Location location;

    public Entity(Location location) {
        this.location = location;
        location.getWorld().getEntities().add(this);
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Never fails here; Bukkit's can return false.
     */
    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }
}
