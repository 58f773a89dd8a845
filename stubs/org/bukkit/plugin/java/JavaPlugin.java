// Stand-in for Bukkit's base class of plug-ins.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

/**
 * Needs no plug-in class loader, unlike Bukkit's constructor.
 */
public class JavaPlugin implements Plugin {
    public Server getServer() {
        return Bukkit.getServer();
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
