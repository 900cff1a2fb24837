/*
 * Stores the timestamp handed over through TimestampReceiver for subclasses to read while drawing;
 * each call overwrites it and nothing here resets it.
 */
package project.android.imageprocessing.filter;

import project.android.imageprocessing.group.Filter;
import project.android.imageprocessing.interfaces.TimestampReceiver;

/**
 * A filter that keeps the timestamp of the frame it is about to draw.
 */
public class TimestampFilter extends Filter implements TimestampReceiver {
    protected long timestamp;

    @Override
    public void setTimeStamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
