// Stand-in for Bukkit's static access to the server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    /**
     * Returns nothing; Bukkit's returns the recipient count.
     */
    public static void broadcastMessage(String message) {
        server.broadcastMessage(message);
    }
}
