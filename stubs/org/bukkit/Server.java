// Stand-in for a Bukkit server: loads the plug-in from plugin.yml, dispatches commands, runs ticks.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<Player> players = new ArrayList<>();
    private Map<String, Map<String, Object>> commands;
    private JavaPlugin plugin;

    public Server() {
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /**
     * A live list that can be changed, so tests put players online by adding to it; Bukkit's is a
     * read-only view.
     */
    public List<Player> getOnlinePlayers() {
        return players;
    }

    public void broadcastMessage(String message) {
        System.out.println(message);
        players.forEach(p -> p.sendMessage(message));
    }

    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin() throws ReflectiveOperationException {
        // Builds main with its no-argument constructor and calls only onEnable; Bukkit calls
        // onLoad first.
        Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        commands = (Map<String, Map<String, Object>>) yml.get("commands");
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        return plugin;
    }

    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        Map<String, Object> command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) {
            // Sends the whole usage as one message; Bukkit sends it line by line, split at line
            // breaks.
            sender.sendMessage(command.get("usage").toString().replace("<command>", words[0]));
        }
    }

    // A world named world, the players at its spawn, then 20 ticks a second and a command per typed line.
    public static void main(String... playerNames) throws Exception {
        Server server = new Server();
        World world = new World("world", World.Environment.NORMAL);
        for (String name : playerNames) {
            server.players.add(new Player(name, new Location(world, 0.5, 64, 0.5)));
        }
        server.loadPlugin();
        CommandSender console = System.out::println;
        console.sendMessage("Server started; type a command, or stop.");
        // Commands run on the tick thread, between ticks, as on a server's main thread.
        ScheduledExecutorService ticks = Executors.newSingleThreadScheduledExecutor();
        ticks.scheduleAtFixedRate(server.scheduler::tick, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            String typed = line;
            ticks.submit(() -> server.dispatchCommand(console, typed)).get();
        }
        ticks.shutdownNow();
    }
}
