/*
 * Owns two shared thread pools behind a lazy singleton: an IO pool that hands each task straight
 * to a thread and grows without a practical cap, and a computation pool with a fixed thread count
 * and a bounded queue. Both pools are static, so they exist once per class loader and are shared
 * by all callers. TaskBuilderImpl picks one pool per task from its thread mode.
 */
package app.net.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * description 线程池管理类
 */
public class ExecutorManager {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core size is the CPU count minus one, clamped to 2..4; for example 8 CPUs gives min(7, 4) =
     * 4, and 2 CPUs gives max(2, 1) = 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int KEEP_ALIVE_SECONDS = 30;

    private static final ThreadFactory ioThreadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "ExecutorManager io#" + threadNumber.getAndIncrement());
        }
    };

    private static final ThreadFactory computationThreadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "ExecutorManager computation#" + threadNumber.getAndIncrement());
        }
    };

    /**
     * Holds at most 128 waiting tasks; because the computation pool's maximum equals its core
     * size, a task submitted while all threads are busy and this queue is full is rejected by the
     * default AbortPolicy with RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> computationQueue = new LinkedBlockingQueue<Runnable>(128);

    /**
     * A SynchronousQueue holds no tasks, so each submission either goes to an idle thread or
     * starts a new one; threads above the core size exit after 30 idle seconds.
     */
    private static final ThreadPoolExecutor ioExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, Integer.MAX_VALUE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), ioThreadFactory) {
        @Override
        public String toString() {
            return "ThreadPoolExecutor io#:CPU_COUNT" + CPU_COUNT + ",CORE_POOL_SIZE:" + CORE_POOL_SIZE + super.toString();
        }
    };

    private static final ThreadPoolExecutor computationExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE, 0, TimeUnit.SECONDS, computationQueue, computationThreadFactory) {
        @Override
        public String toString() {
            return "ThreadPoolExecutor computation#CPU_COUNT:" + CPU_COUNT + ",CORE_POOL_SIZE:" + CORE_POOL_SIZE + super.toString();
        }
    };

    public static ExecutorManager getInstance() {
        return ExecutorManagerHolder.INSTANCE;
    }

    public ThreadPoolExecutor getComputationExecutor() {
        return computationExecutor;
    }

    public ThreadPoolExecutor getIoExecutor() {
        return ioExecutor;
    }

    private static class ExecutorManagerHolder {

        static final ExecutorManager INSTANCE = new ExecutorManager();
    }


    /**
     * False is already ThreadPoolExecutor's default, so core IO threads stay alive while idle;
     * this runs once, when the holder creates the singleton.
     */
    private ExecutorManager() {
        ioExecutor.allowCoreThreadTimeOut(false);
    }

}
