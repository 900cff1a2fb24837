/*
 * Keeps one lazily created cached thread pool per integer type and hands each task to it; nothing
 * here shuts the pools down.
 */
package common.base.util.thread;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks off the calling thread, on one pool per pool type; tasks of different types never
 * wait for each other.
 */
public class ThreadPoolHelper {

    private static final Map<Integer, ExecutorService> pools = new ConcurrentHashMap<>();

    public static void execute(int type, Runnable task) {
        ExecutorService pool = pools.get(type);
        if (pool == null) {
            // Checked again under the lock, so two threads racing on a new type create only one
            // pool.
            synchronized (pools) {
                pool = pools.get(type);
                if (pool == null) {
                    pool = Executors.newCachedThreadPool();
                    pools.put(type, pool);
                }
            }
        }
        pool.execute(task);
    }
}
