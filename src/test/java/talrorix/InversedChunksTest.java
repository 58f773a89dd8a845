/*
 * Drives the InversedChunks plug-in through the stub server, with a fresh server and plug-in for
 * each test. Commands are typed as the console and followed by a set number of scheduler ticks.
 * Players are put online and the plug-in's changedChunks set is filled directly, which leaves at
 * most chunk 1 1 unmarked. The assertions then read replies, chat, blocks, chest contents, spawner
 * types and entity heights.
 */
package talrorix;

import static org.bukkit.ChatColor.GREEN;
import static org.bukkit.ChatColor.RED;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class InversedChunksTest {
    /**
     * JUnit makes a new test instance for each test method, so each gets a new Server, whose
     * constructor points Bukkit's static calls at it; no state carries between tests.
     */
    private final Server server = new Server();
    private final World world = new World("world", World.Environment.NORMAL);
    private final Player steve = new Player("Steve", new Location(world, 0.5, 64, 0.5));
    private final List<String> console = new ArrayList<>();
    private InversedChunks plugin;

    @BeforeEach
    void load() throws Exception {
        plugin = (InversedChunks) server.loadPlugin();
    }

    private void run(String line, int ticks) {
        server.dispatchCommand(console::add, line);
        for (int i = 0; i < ticks; i++) {
            server.getScheduler().tick();
        }
    }

    // Puts the player, standing in chunk 0 0, online and marks the 16 chunks around him as
    // inverted, or all but the one at 1 1, which is returned.
    private Chunk onlineWithChunksMarked(Player p, boolean allButOne) {
        server.getOnlinePlayers().add(p);
        // x and z from -2 to 1 cover blocks -32 to 31 on both axes: the 4 by 4 chunks that meet at
        // block 0 0.
        for (int x = -2; x < 2; x++) {
            for (int z = -2; z < 2; z++) {
                if (!allButOne || x != 1 || z != 1) {
                    plugin.changedChunks.add(p.getWorld().getChunkAt(x, z));
                }
            }
        }
        // World.getChunkAt caches chunks by coordinates, so this is the same Chunk object the set
        // may hold.
        return p.getWorld().getChunkAt(1, 1);
    }

    private Block place(Chunk chunk, int x, int y, int z, Material type) {
        // setType gives a chest a new empty 27-slot inventory and a spawner the type PIG, so
        // contents and types are set after placing.
        chunk.getBlock(x, y, z).setType(type);
        return chunk.getBlock(x, y, z);
    }

    @Test
    void commandsStartStopAndUsage() {
        server.getOnlinePlayers().add(steve);
        run("invchunks start", 0);
        run("invchunks start", 0);
        run("invchunks stop", 0);
        // Steve is online, so a run still scheduled in these 1200 ticks could mark a chunk; the
        // empty set checked below needs stop to have ended the runs.
        run("invchunks stop", 1200);
        assertEquals(List.of(GREEN + "Inversed Chunks started!", RED + "Inversed Chunks is already started!",
                GREEN + "Inversed Chunks stopped.", RED + "Inversed Chunks not started!"), console);
        assertTrue(plugin.changedChunks.isEmpty());
        for (String line : List.of("invchunks", "invchunks foo", "invchunks start now")) {
            console.clear();
            run(line, 0);
            assertEquals(List.of(RED + "Invalid Usage. Please try:", GREEN + "/invchunks start", GREEN + "/invchunks stop"), console);
        }
    }

    @Test
    void swapsTheLowLayersWithThoseFiftyAbove() {
        Chunk picked = onlineWithChunksMarked(steve, true);
        // The very BlockData objects of the grass at 63 and the stone at 31 are kept, so that
        // assertSame later proves they moved and were not copied.
        BlockData grass = picked.getBlock(1, 63, 1).getBlockData();
        BlockData stone = picked.getBlock(1, 31, 1).getBlockData();
        // Amounts 1 and 2 only tell the stacks apart. The chests at 5 and 60 go to 55 and 10, and
        // the pair at 7 and 57 in column 6 6 trade contents, each slot kept.
        ItemStack low = new ItemStack(Material.DIAMOND, 1);
        ItemStack high = new ItemStack(Material.DIAMOND, 2);
        ((Container) place(picked, 2, 5, 2, Material.CHEST).getState()).getInventory().setItem(0, low);
        ((Container) place(picked, 3, 60, 3, Material.CHEST).getState()).getInventory().setItem(26, high);
        ((Container) place(picked, 6, 7, 6, Material.CHEST).getState()).getInventory().setItem(0, low);
        ((Container) place(picked, 6, 57, 6, Material.CHEST).getState()).getInventory().setItem(1, high);
        // A placed spawner starts as PIG, so ZOMBIE after the swap shows that its type moved;
        // update writes the type back to the block.
        for (Block spawner : List.of(place(picked, 4, 10, 4, Material.SPAWNER), place(picked, 5, 62, 5, Material.SPAWNER))) {
            CreatureSpawner state = (CreatureSpawner) spawner.getState();
            state.setSpawnedType(EntityType.ZOMBIE);
            state.update();
        }
        // Building an entity lists it in its world; 24.5 lies in chunk 1 1 (24 >> 4 = 1), and 64
        // lies in the upper layer.
        Entity pig = new Entity(new Location(world, 24.5, 64, 24.5));
        // Neither stands in the swapped layers 1 to 31 and 51 to 81.
        Entity bat = new Entity(new Location(world, 25.5, 40, 25.5));
        Entity bird = new Entity(new Location(world, 26.5, 90, 26.5));
        run("invchunks start", 1201);

        // 63 - 50 = 13 and 31 + 50 = 81, so each layer moved by 50.
        assertSame(grass, picked.getBlock(1, 13, 1).getBlockData());
        assertSame(stone, picked.getBlock(1, 81, 1).getBlockData());
        assertSame(low, ((Container) picked.getBlock(2, 55, 2).getState()).getInventory().getItem(0));
        assertSame(high, ((Container) picked.getBlock(3, 10, 3).getState()).getInventory().getItem(26));
        assertSame(high, ((Container) picked.getBlock(6, 7, 6).getState()).getInventory().getItem(1));
        assertSame(low, ((Container) picked.getBlock(6, 57, 6).getState()).getInventory().getItem(0));
        assertEquals(EntityType.ZOMBIE, ((CreatureSpawner) picked.getBlock(4, 60, 4).getState()).getSpawnedType());
        assertEquals(EntityType.ZOMBIE, ((CreatureSpawner) picked.getBlock(5, 12, 5).getState()).getSpawnedType());
        assertEquals(14, pig.getLocation().getBlockY());
        assertEquals(40, bat.getLocation().getBlockY());
        assertEquals(90, bird.getLocation().getBlockY());
        assertTrue(plugin.changedChunks.contains(picked));
        // In the pattern, .* lets any text, such as colour codes, stand between "player " and the
        // name.
        assertTrue(steve.getChat().get(0).matches(GREEN + "Inversed a chunk near player .*Steve"));
    }

    @Test
    void theEndIsOnlyAnnounced() {
        Player alex = new Player("Alex", new Location(new World("end", World.Environment.THE_END), 0.5, 64, 0.5));
        Chunk picked = onlineWithChunksMarked(alex, true);
        run("invchunks start", 1201);
        assertTrue(alex.getChat().get(0).endsWith(" is in the End"));
        assertEquals(Material.GRASS_BLOCK, picked.getBlock(1, 63, 1).getType());
    }

    @Test
    void nothingHappensWithNobodyOnlineOrNoChunkLeft() {
        // Nobody is online here. The second start below meets a run that is already started, and
        // its 1200 further ticks find every chunk marked.
        run("invchunks start", 1200);
        Chunk picked = onlineWithChunksMarked(steve, false);
        run("invchunks start", 1200);
        assertEquals(Material.GRASS_BLOCK, picked.getBlock(1, 63, 1).getType());
        assertTrue(steve.getChat().isEmpty());
    }
}
