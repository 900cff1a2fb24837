/*
 * Times a fixed loop of float additions and subtractions and reports throughput to a SpeedCallback
 * when run as a thread.
 */
package com.talvetra.baseutil;

public class FloatBenchmarkThread extends Thread {
    /**
     * Must be set before start() or run(); runFloatLoop calls it without a null check.
     */
    private SpeedCallback callback;
    private float result;
    private long times;

    public FloatBenchmarkThread(long times) {
        this.times = times;
    }

    private void runFloatLoop() {
        // Operand values stay fixed for the whole loop, so every iteration does the same 30
        // operations.
        FloatWorkload obj = new FloatWorkload(1.0909f, 999.079f, 990.0f, 8889.087f);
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
        this.callback.onFloatSpeed(speed);
    }

    public void setCallback(SpeedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Locks on the class object, so only one float benchmark runs at a time across all
        // instances. The integer benchmark uses its own class lock and can overlap with it.
        synchronized (FloatBenchmarkThread.class) {
            runFloatLoop();
        }
    }
}
