/*
 * Its one abstract method lets a lambda or method reference implement it.
 */
package project.android.imageprocessing.group;

/**
 * Takes the timestamp of the frame about to be drawn.
 */
public interface TimestampListener {
    void setTimestamp(long timestamp);
}
