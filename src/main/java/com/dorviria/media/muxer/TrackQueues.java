/*
 * Keeps a separate unbounded queue for each integer track key, created the first time something is
 * offered under that key.
 */
package com.dorviria.media.muxer;

import android.util.SparseArray;

import java.util.concurrent.LinkedBlockingQueue;

public class TrackQueues<T> {
    private SparseArray<LinkedBlockingQueue<T>> queues = new SparseArray<>();

    public void clear() {
        queues.clear();
    }

    /**
     * Returns null both for a track that was never offered to and for an empty queue.
     */
    public T poll(int track) {
        if (queues.indexOfKey(track) >= 0) {
            LinkedBlockingQueue<T> queue = queues.get(track);
            return queue.poll();
        }
        return null;
    }

    public void offer(int track, T data) {
        if (queues.indexOfKey(track) < 0) {
            queues.append(track, new LinkedBlockingQueue<T>());
        }
        final LinkedBlockingQueue<T> queue = queues.get(track);
        queue.add(data);
    }


}
