// Stand-in for Bukkit's scheduler: tick() advances one tick and runs the tasks due then.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private record Task(Runnable run, long next, long period) {
    }

    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private int lastId;
    private long now;

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable run, long delay, long period) {
        tasks.put(++lastId, new Task(run, now + delay, period));
        return lastId;
    }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable run, long delay) {
        return scheduleSyncRepeatingTask(plugin, run, delay, 0);
    }

    public void cancelTask(int id) {
        tasks.remove(id);
    }

    public void tick() {
        now++;
        for (Map.Entry<Integer, Task> e : new ArrayList<>(tasks.entrySet())) {
            Task task = e.getValue();
            // Skips a task cancelled earlier in this tick; one scheduled during it is not in the copy.
            if (task.next == now && tasks.get(e.getKey()) == task) {
                if (task.period > 0) {
                    tasks.put(e.getKey(), new Task(task.run, now + task.period, task.period));
                } else {
                    tasks.remove(e.getKey());
                }
                task.run.run();
            }
        }
    }
}
