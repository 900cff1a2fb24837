/*
 * Builds the bounded thread pools that DefaultRetrofitFactory uses as Retrofit callback executors,
 * with threads named after the pool.
 */
package com.albevo.sdk.basic.http.framework.repository.http.h;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class ExecutorFactory {
    private static final int KEEP_ALIVE_SECONDS = 60 * 2;

    private static class NamedThreadFactory implements ThreadFactory {
        private final String namePrefix;
        private final AtomicInteger threadCount;

        public NamedThreadFactory(String name) {
            threadCount = new AtomicInteger(0);
            namePrefix = name;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are named name-1, name-2 and so on; the atomic counter keeps the numbers
            // unique when threads start concurrently.
            return new Thread(runnable, String.format(Locale.US, "%1$s-%2$d", namePrefix, threadCount.incrementAndGet()));
        }
    }

    static Executor newExecutor(String executorName, int queueSize) {
        int processors = Runtime.getRuntime().availableProcessors();
        // Core size is processors minus one, clamped to 2..4, and the maximum is twice the
        // processors plus one; 8 processors give 4 and 17, and 1 processor gives 2 and 3.
        int corePoolSize = Math.max(2, Math.min(processors - 1, 4));
        int maxPoolSize = processors * 2 + 1;
        // Threads beyond the core start only once the queue (queueSize, or 128 if that is not
        // positive) is full; idle extra threads end after 120 seconds.
        return new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(queueSize > 0 ? queueSize : 128),
                new NamedThreadFactory(executorName));
    }
}
