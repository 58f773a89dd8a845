/*
 * Turns a repeating, command-controlled task into a world effect: every run picks a random online
 * player, picks a not yet inverted chunk near them, swaps each block in the chunk's lower layers
 * with the block 50 above it, moves the entities standing in those layers, and records the chunk.
 * The isStarted flag and task id tie the start and stop commands to the scheduler, and
 * changedChunks is shared between changeChunk, which fills it, and getRandomChunk, which reads it.
 * swapBlocks handles containers and spawners apart from plain blocks, deferring container moves by
 * one tick.
 */
package talrorix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.ChunkSnapshot;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class InversedChunks extends JavaPlugin implements Listener{
    /**
     * getRandomChunk skips any chunk in this set, and changeChunk adds a chunk only after its
     * blocks and entities have been processed.
     */
    public Set<Chunk> changedChunks; //adds chunks here when inverted
    public boolean isStarted; // if commands has inversion event started
    public Integer task; // id of the repeating inversion task, null when not running
    @Override
    public void onEnable() {
    	getServer().getPluginManager().registerEvents(this, this);
        // Created here rather than at declaration, so the set is null until the plugin is enabled,
        // and commands and the task rely on onEnable having run first.
        changedChunks = new HashSet<Chunk>();
        isStarted = false;
    }
    /**
     * Returns true on every path, so Bukkit never falls back to printing the command's own usage
     * text.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // A single argument under the invchunks label is parsed as start or stop,
        // case-insensitively; anything else with one argument gets the usage lines.
        if ((args.length == 1) && (label.equalsIgnoreCase("invchunks"))) {
            if (args[0].equalsIgnoreCase("start")) {
                if (!this.isStarted) {
                    isStarted = true;
                    // The id from the scheduler is kept so the stop branch can cancel the task;
                    // 1200 ticks is one minute at the normal 20 ticks per second, for both the
                    // first run and each repeat.
                    this.task = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this,new Runnable() {
                                public void run() {
                                    // The flag is checked again inside the run, so a run that
                                    // fires while the flag is off does nothing.
                                    if (isStarted) {
                                        changeChunk(); // calls changeChunk function
                                    }
                                }
                            }
                            ,1200,1200); // initial delay and period, in ticks
                    sender.sendMessage(ChatColor.GREEN + "Inversed Chunks started!");
                } else {
                    sender.sendMessage(ChatColor.RED + "Inversed Chunks is already started!");
                }
            } else if (args[0].equalsIgnoreCase("stop")) {
                if (isStarted) {
                    isStarted = false;
                    // Cancelling only a non-null id and then clearing it keeps a later start from
                    // reusing a stale id.
                    if (this.task != null) {
                        Bukkit.getScheduler().cancelTask(this.task);
                        this.task = null;
                    }
                    sender.sendMessage(ChatColor.GREEN + "Inversed Chunks stopped.");
                } else {
                    sender.sendMessage(ChatColor.RED + "Inversed Chunks not started!");
                }
            } else {
                sender.sendMessage(ChatColor.RED + "Invalid Usage. Please try:");
                sender.sendMessage(ChatColor.GREEN + "/invchunks start");
                sender.sendMessage(ChatColor.GREEN + "/invchunks stop");
            }
        } else if (args.length != 1) {
            sender.sendMessage(ChatColor.RED + "Invalid Usage. Please try:");
            sender.sendMessage(ChatColor.GREEN + "/invchunks start");
            sender.sendMessage(ChatColor.GREEN + "/invchunks stop");
        }
        return true;
    }

    public void changeChunk() {
        // Without players there is nobody to pick a chunk near, and nextInt(0) below would throw.
        if (Bukkit.getOnlinePlayers().size() == 0) {
            return;
        }
        Random r = new Random();

        // The online players are copied into a list so one can be taken by a random index from 0
        // to size minus one.
        Player p = new ArrayList<Player>(Bukkit.getOnlinePlayers()).get(r.nextInt(Bukkit.getOnlinePlayers().size()));
        
        Chunk chunk = this.getRandomChunk(p); // picks a not yet inverted chunk near a randomly chosen player

        if (chunk == null) { // if there is no chunk to select, ignore
            return;
        } 
        else if (chunk.getWorld().getEnvironment() == World.Environment.THE_END) { //ignores effects in THE END 
            Bukkit.broadcastMessage(ChatColor.RED + "Attempted to inverse chunk, but player " + ChatColor.GOLD + ChatColor.BOLD + p.getName() + ChatColor.RESET + ChatColor.RED + " is in the End");
            return;
        }

        Integer highesty= 0; // defining the "highest Y" value to be zero, until changed
        Integer halfpoint = 0; // defining the "halfpoint" value to be zero, until changed

        ArrayList<Integer> yvals = new ArrayList<Integer>();

        // Collects one height per column, 256 in all, so the tallest column of the chunk sets the
        // range of layers that are swapped.
        for(int x=0;x<16;x++) {// checks for the highest Y coordinate. it will loop for XZ values 0 to 15 (16x16 sq blocks)
            for(int z=0;z<16;z++) {
                ChunkSnapshot data = chunk.getChunkSnapshot(); // snapshot of chunk
                yvals.add(data.getHighestBlockYAt(x, z));
            }
        }

        highesty = Collections.max(yvals); // highest Y value grabbed

        for(int x=0;x<16;x++) {
            for(int z=0;z<16;z++) {
                // Only y from 1 to half the highest Y is swapped; for a highest Y of 80, halfpoint
                // is 40, so layers 1 to 40 trade places with layers 51 to 90.
                for(int y=1;y<highesty;y++) {
                    halfpoint = highesty / 2; // gets middle 
                    if (y <= halfpoint) {
                        // Each lower block is paired with the block exactly 50 above it in the
                        // same column, which is the same offset tpEntities uses.
                        swapBlocks(chunk.getBlock(x, y, z), chunk.getBlock(x, y+50, z));
                    }
                }
            }
        }

        // If the highest Y is 1 or less the loop body never runs, halfpoint stays 0, and
        // tpEntities then moves no entity.
        this.tpEntities(chunk, halfpoint);

        // The chunk is recorded even though container swaps scheduled by swapBlocks may still be
        // waiting for the next tick.
        changedChunks.add(chunk);

        Bukkit.broadcastMessage(ChatColor.GREEN + "Inversed a chunk near player " + ChatColor.GOLD + ChatColor.BOLD +  p.getName());

    }

    public Chunk getRandomChunk(Player p) {
        ArrayList<Chunk> chunks = new ArrayList<Chunk>();
        // Offsets run from -2 to 1 on both axes, giving a 4 by 4 area of 16 chunks that includes
        // the player's own chunk at offset 0,0.
        for (int x=-2;x<2;x++) {
            for (int z=-2;z<2;z++){
                if (!changedChunks.contains(p.getWorld().getChunkAt(p.getLocation().getChunk().getX()+x, p.getLocation().getChunk().getZ()+z))) {
                    chunks.add(p.getWorld().getChunkAt(p.getLocation().getChunk().getX()+x, p.getLocation().getChunk().getZ()+z));
                }
            }
        }

        if (chunks.isEmpty()) { // every nearby chunk has already been inverted
            return null;
        }

        Random r = new Random();
        // Each remaining candidate is equally likely; null above means all 16 have been inverted
        // already.
        return chunks.get(r.nextInt(chunks.size()));
    }

    public void swapBlocks(Block below, Block above) {
        // Containers and spawners carry state beyond material and block data, so they get their
        // own branches; a plain type and data swap would lose their items or spawned type.
        if ((below.getState() instanceof Container) || (above.getState() instanceof Container) || (below.getType().equals(Material.SPAWNER)) || (above.getType().equals(Material.SPAWNER))){
            if (below.getState() instanceof Container) {
                // The move of a lower container runs one tick later, reading the block state again
                // at that time.
                Bukkit.getScheduler().scheduleSyncDelayedTask(this,new Runnable() {
                    public void run() {
                        Container c = (Container)below.getState();
                        HashMap<Integer, ItemStack> items = new HashMap<Integer, ItemStack>();
                        for (int i=0;i<c.getInventory().getSize();i++) {
                            items.put(i, c.getInventory().getItem(i));
                        }
                        // An upper container's items are kept too, for the lower block.
                        ItemStack[] aboveitems = (above.getState() instanceof Container) ? ((Container)above.getState()).getInventory().getContents() : null;
                        Material belowmat = below.getType();
                        Material abovemat = above.getType();
                        BlockData abovedata = above.getBlockData();
                        // The upper block becomes a container of the lower one's material first,
                        // so its state can be cast to Container and filled slot by slot from the
                        // saved map.
                        above.setType(belowmat);
                        Container co = (Container)above.getState();
                        for (int i=0;i<items.size();i++) {
                            co.getSnapshotInventory().setItem(i, items.get(i));
                            co.update(true);
                        }
                        // The lower block then takes the upper block's old material and data, and
                        // if that was a container it receives the saved upper contents.
                        below.setType(abovemat);
                        below.setBlockData(abovedata);
                        if (aboveitems != null) {
                            ((Container)below.getState()).getInventory().setContents(aboveitems);
                        }
                    }
                },1);
            } else if (above.getState() instanceof Container) {
                // A container only in the upper position is moved down the same way, one tick
                // later, with its items copied by slot index into the new lower container.
                Bukkit.getScheduler().scheduleSyncDelayedTask(this,new Runnable() {
                    public void run() {
                        Container c = (Container)above.getState();
                        ArrayList<ItemStack> items = new ArrayList<ItemStack>();
                        for (int i=0;i<c.getInventory().getSize();i++) {
                            items.add(c.getInventory().getItem(i));
                        }
                        Material abovemat = above.getType();
                        Material belowmat = below.getType();
                        BlockData belowdata = below.getBlockData();
                        below.setType(abovemat);
                        Container co = (Container)below.getState();
                        for (int i=0;i<items.size();i++) {
                            co.getInventory().setItem(i, items.get(i));
                        }
                        above.setType(belowmat);
                        above.setBlockData(belowdata);
                    }
                },1);
            } else if (below.getType().equals(Material.SPAWNER)) {
                // The spawned entity type is read before the blocks change, then written into the
                // new spawner state above and committed with update.
                CreatureSpawner cs = (CreatureSpawner)below.getState();
                EntityType et = cs.getSpawnedType();
                Material belowmat = below.getType();
                BlockData belowdata = below.getBlockData();
                Material abovemat = above.getType();
                BlockData abovedata = above.getBlockData();
                above.setType(belowmat);
                above.setBlockData(belowdata);
                CreatureSpawner csa = (CreatureSpawner)above.getState();
                csa.setSpawnedType(et);
                csa.update();
                below.setType(abovemat);
                below.setBlockData(abovedata);
            } else if (above.getType().equals(Material.SPAWNER)) {
                // The mirror case: a spawner above moves down, keeping its spawned type, while the
                // lower block moves up.
                CreatureSpawner cs = (CreatureSpawner)above.getState();
                EntityType et = cs.getSpawnedType();
                Material belowmat = below.getType();
                BlockData belowdata = below.getBlockData();
                Material abovemat = above.getType();
                BlockData abovedata = above.getBlockData();
                below.setType(abovemat);
                below.setBlockData(abovedata);
                CreatureSpawner csa = (CreatureSpawner)below.getState();
                csa.setSpawnedType(et);
                csa.update();
                above.setType(belowmat);
                above.setBlockData(belowdata);
            }
        } else {
            // All four values are read before any write, so neither block's original type or data
            // is overwritten before it is copied.
            Material belowmat = below.getType();
            BlockData belowdata = below.getBlockData();
            Material abovemat = above.getType();
            BlockData abovedata = above.getBlockData();
            above.setType(belowmat);
            above.setBlockData(belowdata);
            below.setType(abovemat);
            below.setBlockData(abovedata);
        }
    }

    public void tpEntities(Chunk chunk, Integer halfpoint) { // teleportation of entities in the chunk
        // Example with halfpoint 40: an entity at block Y 70 lies in 51 to 90 and moves to 20, one
        // at Y 10 lies in 1 to 40 and moves to 60, one at Y 95 is left alone.
        for(Entity e : chunk.getEntities()) {
            // Entities in the swapped layers move with them, down 50 from the upper ones and up
            // 50 from the lower ones; the rest stay. The position is taken from block
            // coordinates, so fractions are dropped.
            if (e.getLocation().getBlockY() > 50 && e.getLocation().getBlockY() <= halfpoint + 50) {
                // The new Location is built from x, y and z alone, so the entity's yaw and pitch
                // are reset to zero on teleport.
                e.teleport(new Location(chunk.getWorld(),e.getLocation().getBlockX(),e.getLocation().getBlockY()-50,e.getLocation().getBlockZ()));
            } else if (e.getLocation().getBlockY() >= 1 && e.getLocation().getBlockY() <= halfpoint) {
                e.teleport(new Location(chunk.getWorld(),e.getLocation().getBlockX(),e.getLocation().getBlockY()+50,e.getLocation().getBlockZ()));
            }
        }
    }
}
