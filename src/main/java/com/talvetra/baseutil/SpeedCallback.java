/*
 * Receives benchmark throughput, one method for float runs and one for integer runs.
 */
package com.talvetra.baseutil;

public interface SpeedCallback {
    void onFloatSpeed(double d);

    void onIntSpeed(double d);
}
