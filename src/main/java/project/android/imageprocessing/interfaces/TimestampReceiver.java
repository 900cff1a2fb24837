/*
 * Its one abstract method lets a lambda implement it; nothing is returned.
 */
package project.android.imageprocessing.interfaces;

/**
 * Takes the timestamp, in milliseconds, of the frame about to be drawn.
 */
public interface TimestampReceiver {
    void setTimeStamp(long timestamp);
}
