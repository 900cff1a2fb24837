/*
 * Wraps a single int count, which reads 0 until setCount is called.
 */
package com.albevo.sdk.business.business.live.model;

public class LiveCount {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
