/*
 * Holds two longs that several threads can read and set; volatile makes each single read or write
 * atomic and visible, but the two fields are not updated together.
 */
package project.android.imageprocessing;

public class LongPair {
    public volatile long first;
    public volatile long second;

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }

    public long getSecond() {
        return this.second;
    }

    public long getFirst() {
        return this.first;
    }

    public void setSecond(long second) {
        this.second = second;
    }

    public void setFirst(long first) {
        this.first = first;
    }
}
