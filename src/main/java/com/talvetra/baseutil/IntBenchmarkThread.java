/*
 * Times a fixed loop of integer additions and subtractions and reports throughput to a
 * SpeedCallback when run as a thread.
 */
package com.talvetra.baseutil;

public class IntBenchmarkThread extends Thread {
    /**
     * Must be set before start() or run(); runIntLoop calls it without a null check.
     */
    private SpeedCallback callback;
    private float result;
    private long times;

    public IntBenchmarkThread(long times) {
        this.times = times;
    }

    private void runIntLoop() {
        // Operand values stay fixed for the whole loop, so every iteration does the same 30
        // integer operations.
        IntWorkload obj = new IntWorkload(10, 2001, 5002, 9456);
        double start_time = System.nanoTime();
        for (int i = 0; i < this.times; i++) {
            this.result = obj.b + obj.c;
            this.result = obj.a - obj.b;
            this.result = obj.a + obj.d;
            this.result = obj.a + obj.b;
            this.result = obj.b + obj.c;
            this.result = obj.a - obj.b;
            this.result = obj.a + obj.d;
            this.result = obj.a + obj.b;
            this.result = obj.b + obj.c;
            this.result = obj.a - obj.b;
            this.result = obj.b + obj.c;
            this.result = obj.a - obj.b;
            this.result = obj.a + obj.d;
            this.result = obj.a + obj.b;
            this.result = obj.b + obj.c;
            this.result = obj.a - obj.b;
            this.result = obj.a + obj.d;
            this.result = obj.a + obj.b;
            this.result = obj.b + obj.c;
            this.result = obj.a - obj.b;
            this.result = obj.a + obj.d;
            this.result = obj.a + obj.b;
            this.result = obj.b + obj.c;
            this.result = obj.a - obj.b;
            this.result = obj.a + obj.d;
            this.result = obj.a + obj.b;
            this.result = obj.c + obj.b;
            this.result = obj.a - obj.b;
            this.result = obj.d + obj.a;
            this.result = obj.a + obj.b;
        }
        double time = System.nanoTime() - start_time;
        // 30 operations per iteration, per nanosecond
        double speed = this.times * 30L / time;
        this.callback.onIntSpeed(speed);
    }

    public void setCallback(SpeedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Locks on the class object, so only one integer benchmark runs at a time across all
        // instances; the float benchmark uses a separate lock.
        synchronized (IntBenchmarkThread.class) {
            runIntLoop();
        }
    }
}
