/*
 * Abstract base for audio readers that holds the shared format, position and state fields, the
 * listener slots and two byte-buffer queues, and declares the open, configure, start, read, seek,
 * trim, write and stop operations that subclasses implement. Its setters and getters all
 * synchronize on the instance.
 */
package com.talvetra.moment.mediautils;

import com.talvetra.moment.callback.Callbacks.IndexedStatusCallback;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class AudioReader {
    protected BufferListener bufferListener = null;
    protected TimedBufferListener timedBufferListener = null;
    protected FormatListener formatListener = null;
    protected IndexedStatusCallback target = null;
    /**
     * These default to 16-bit mono at 44100 Hz until configure or a subclass overwrites them; at
     * these values one second of PCM is 44100 × 2 bytes = 88200 bytes.
     */
    protected int sampleRate = 44100;
    protected int bitsPerSample = 16;
    protected int channelCount = 1;
    protected int framesRead = 0;
    protected int targetBits = 16;
    protected int state = 0;
    protected long position = 0;
    protected boolean enabled = true;
    protected Object lock = new Object();
    protected ByteBuffer pendingBuffer = null;
    protected long lastTimestamp = 0;
    protected long startTimestamp = 0;
    protected boolean eof = false;
    protected boolean paused = false;
    protected boolean started = false;
    protected boolean released = false;
    /**
     * Both queues are unbounded, so adding a buffer never waits for space; what moves through them
     * is up to subclasses.
     */
    protected LinkedBlockingQueue<ByteBuffer> inputQueue = new LinkedBlockingQueue<ByteBuffer>();
    protected LinkedBlockingQueue<ByteBuffer> outputQueue = new LinkedBlockingQueue<ByteBuffer>();

    // Error codes
    protected final int errorOpen = -100;
    protected final int errorRead = -101;
    protected final int errorSeek = -102;
    protected final int errorWrite = -103;
    protected final int errorClose = -104;

    public interface BufferListener {
        void onStart();
        void onBuffer(ByteBuffer byteBuffer);
    }

    public interface TimedBufferListener {
        void onStart();
        void onBuffer(ByteBuffer byteBuffer, int sampleSize, long position);
    }

    public interface FormatListener {
        void onFormat(int sampleRate, int channelCount, int bitsPerSample);
    }

    public abstract int readPcm(ByteBuffer targetBuffer, int targetOffset, int bufferSize);
    public abstract void start();
    public abstract void configure(int sampleRate, int channelCount, int bitsPerSample);
    public abstract void seekTo(long stampUsec);
    public abstract void trim(long stampBegin, long stampEnd);
    public abstract void setMuted(boolean mute);
    public abstract boolean openFile(String filePath);
    public abstract boolean writeBuffer(ByteBuffer byteBuffer, int extraFlag);
    public abstract void stop();

    /**
     * Because every setter and getter locks this instance, a value set here is visible to another
     * thread reading through the getters; a subclass reading the fields directly gets that
     * guarantee only if it also synchronizes on this.
     */
    public synchronized void setTarget(IndexedStatusCallback statusCallback) {
        target = statusCallback;
    }

    public synchronized void setFormatListener(FormatListener formatListener) {
        this.formatListener = formatListener;
    }

    public synchronized void setTimedBufferListener(TimedBufferListener timedBufferListener) {
        this.timedBufferListener = timedBufferListener;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized int getSampleRate() {
        return sampleRate;
    }

    public synchronized int getChannelCount() {
        return channelCount;
    }

    /**
     * Reading the long under the monitor also keeps the 64-bit value from being seen half-written.
     */
    public synchronized long getPosition() {
        return position;
    }
}
