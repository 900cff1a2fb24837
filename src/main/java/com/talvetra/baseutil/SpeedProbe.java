/*
 * Runs one benchmark thread per slot and sums their results on the calling thread, which blocks
 * until every thread has been joined. Each thread gets its own callback that writes only its own
 * element of a shared speeds array, so no two threads write the same slot. runAll starts every
 * thread before joining any, so they run at the same time, and the join makes each thread's write
 * visible to the summing loop. The total goes to the listener, if one is set, through the callback
 * method for that benchmark kind.
 */
package com.talvetra.baseutil;

/**
 * Runs the integer or float benchmark on several threads at once, waits for all of them, and
 * reports their summed speed to the listener.
 */
public class SpeedProbe {

    private SpeedCallback listener;

    public void setListener(SpeedCallback listener) {
        this.listener = listener;
    }

    public void runIntBenchmark(int threadCount, long times) {
        // There is one slot per thread, each starting at 0, so a thread that never reports adds 0
        // to the total; a threadCount of 0 reports 0.
        final double[] speeds = new double[threadCount];
        Thread[] threads = new Thread[threadCount];
        for (int i = 0; i < threadCount; i++) {
            final int index = i;
            IntBenchmarkThread thread = new IntBenchmarkThread(times);
            // Only onIntSpeed is kept here, so a float report from this thread is dropped.
            thread.setCallback(new SpeedCallback() {
                @Override
                public void onFloatSpeed(double d) {
                }

                @Override
                public void onIntSpeed(double d) {
                    speeds[index] = d;
                }
            });
            threads[i] = thread;
        }
        double total = runAll(threads, speeds);
        if (listener != null) {
            listener.onIntSpeed(total);
        }
    }

    public void runFloatBenchmark(int threadCount, long times) {
        final double[] speeds = new double[threadCount];
        Thread[] threads = new Thread[threadCount];
        for (int i = 0; i < threadCount; i++) {
            final int index = i;
            FloatBenchmarkThread thread = new FloatBenchmarkThread(times);
            // Only onFloatSpeed is kept here, so an int report from this thread is dropped.
            thread.setCallback(new SpeedCallback() {
                @Override
                public void onFloatSpeed(double d) {
                    speeds[index] = d;
                }

                @Override
                public void onIntSpeed(double d) {
                }
            });
            threads[i] = thread;
        }
        double total = runAll(threads, speeds);
        if (listener != null) {
            listener.onFloatSpeed(total);
        }
    }

    /**
     * For example, four threads that each report 1.5 return 6.0.
     */
    private static double runAll(Thread[] threads, double[] speeds) {
        for (Thread thread : threads) {
            thread.start();
        }
        double total = 0;
        for (int i = 0; i < threads.length; i++) {
            try {
                threads[i].join();
            } catch (InterruptedException e) {
                // Sets the interrupt flag again so the caller can still see the interruption.
                Thread.currentThread().interrupt();
            }
            total += speeds[i];
        }
        return total;
    }
}
