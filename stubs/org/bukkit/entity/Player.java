// Stand-in for a Bukkit player; keeps the messages sent to him as his chat.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {
    private final String name;
    private final List<String> chat = new ArrayList<>();

    public Player(String name, Location location) {
        super(location);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public World getWorld() {
        return getLocation().getWorld();
    }

    @Override
    public void sendMessage(String message) {
        chat.add(message);
    }

    /**
     * Not part of Bukkit; the messages come oldest first.
     */
    public List<String> getChat() {
        return chat;
    }
}
