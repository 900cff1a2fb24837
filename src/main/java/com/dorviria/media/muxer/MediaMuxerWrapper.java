/*
 * Writes encoded audio and video samples into an MP4 file on a background thread. addTrack creates
 * the MediaMuxer on the first track and, once the required tracks exist, starts it and launches
 * the mux thread. writeSample copies each sample into a recycled SampleData and puts it on a
 * bounded queue. The thread takes samples off that queue, restamps their times from the system
 * clock, writes them and returns them to a per-track pool. close ends the session, and lock guards
 * the muxer, the track indices and the running flag that both threads share.
 */
package com.dorviria.media.muxer;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;

import com.dorviria.log.Logger;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MediaMuxerWrapper implements MuxerControl {
    private final String tag = getClass().getSimpleName();

    private MediaMuxer muxer;
    private String outputPath;
    private int audioTrack = -1;
    private int videoTrack = -1;
    private final Object lock = new Object();
    private boolean running = false;
    /**
     * When true, the muxer waits for both an audio and a video track; when false, it starts after
     * the first track.
     */
    private final boolean requireBothTracks;
    /**
     * Holds at most 30 samples; when it is full, writeSample drops the oldest.
     */
    private LinkedBlockingQueue<SampleData> pending;
    private TrackQueues<SampleData> pool;
    private long lastPresentationUs;
    private StopCallback stopListener;

    public MediaMuxerWrapper(boolean requireBothTracks) {
        this.requireBothTracks = requireBothTracks;
        pending = new LinkedBlockingQueue<>(30);
        pool = new TrackQueues<>();
    }

    /**
     * Runs on the mux thread until close clears running, a newer muxer replaces this one, or the
     * thread is interrupted. After that it stops and releases its muxer, drops queued and pooled
     * samples unless a newer muxer has replaced it, and notifies the stop listener.
     */
    private void runMuxLoop(final MediaMuxer sessionMuxer) {
        while (running) {
            try {
                // The 50 ms timeout lets the loop notice close or replacement even when no samples
                // arrive.
                SampleData sample = pending.poll(50L, TimeUnit.MILLISECONDS);
                synchronized (lock) {
                    // Comparing against sessionMuxer ends this loop once addTrack has created a
                    // newer muxer for a later session.
                    if (!running || muxer != sessionMuxer) {
                        break;
                    }
                    if (sample != null) {
                        final MediaCodec.BufferInfo info = sample.info;
                        // The encoder's timestamp is replaced by the current clock at write time,
                        // never earlier than the previous sample's.
                        info.presentationTimeUs = nextPresentationTimeUs();
                        Logger.info(tag, "muxRun: index:" + sample.trackIndex + ",data:" + sample.buffer + ",info:" + info);
                        sessionMuxer.writeSampleData(sample.trackIndex, sample.buffer, info);
                        lastPresentationUs = info.presentationTimeUs;
                        pool.offer(sample.trackIndex, sample);
                    }
                }

            } catch (InterruptedException e) {
                Logger.error(e);
                break;
            } catch (Exception e) {
                Logger.info(tag, "muxRun:recoding error--------------------------------\n " + e);
            }
        }
        try {
            sessionMuxer.stop();
            sessionMuxer.release();
        } catch (IllegalStateException e) {
            Logger.error(e);
        }
        synchronized (lock) {
            // A newer session's muxer and queues are left untouched.
            if (muxer == sessionMuxer) {
                muxer = null;
                pending.clear();
                pool.clear();
            }
        }

        if (stopListener != null) {
            stopListener.onStopped();
        }
    }

    /**
     * Called from addTrack with lock held. With requireBothTracks true and only video added,
     * audioTrack is -1 and nothing starts; the later audio addTrack starts it. Tracks cannot be
     * added to a MediaMuxer after start, so once running, addTrack refuses them.
     */
    private void startIfReady() {
        boolean ready = !requireBothTracks || audioTrack != -1 && videoTrack != -1;
        if (ready) {
            final MediaMuxer sessionMuxer = muxer;
            muxer.start();
            running = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    runMuxLoop(sessionMuxer);
                }
            }).start();
        }
    }

    @Override
    public void setStopListener(StopCallback listener) {
        this.stopListener = listener;
    }

    @Override
    public void close() {
        synchronized (lock) {
            // A running session is left to the mux thread, which stops and releases the muxer
            // within about one poll timeout.
            if (running) {
                audioTrack = videoTrack = -1;
                running = false;
            } else if (muxer != null && (audioTrack != -1 || videoTrack != -1)) {
                muxer.release();
                muxer = null;
                audioTrack = videoTrack = -1;
            }
        }
    }

    @Override
    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    @Override
    public int addTrack(MediaFormat format) {
        synchronized (lock) {
            // While running, no track can be added and -1 is returned. A MIME type that is neither
            // audio nor video also gives -1, though startIfReady still runs.
            if (!running) {
                // A new MediaMuxer is created only when no track has been added yet. If creation
                // fails, no track is added and -1 is returned.
                if (audioTrack == -1 && videoTrack == -1) {
                    try {
                        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    } catch (IOException e) {
                        Logger.error(e);
                        return -1;
                    }

                }
                final String mime = format.getString(MediaFormat.KEY_MIME);
                int track = -1;
                if (mime.startsWith("audio")) {
                    track = audioTrack = muxer.addTrack(format);
                } else if (mime.startsWith("video")) {
                    track = videoTrack = muxer.addTrack(format);
                }
                startIfReady();
                return track;
            }
        }
        return -1;
    }

    @Override
    public int writeSample(int track, SampleData data) {
        // Negative indices, such as the -1 an encoder passes before its format is known, are
        // ignored.
        if (track < 0) {
            return 0;
        }
        data.trackIndex = track;
        // Samples for tracks outside the current session are dropped, including every sample after
        // close resets the indices.
        if (track == audioTrack || track == videoTrack) {
            // The data is copied because the caller may reuse its buffer once this returns; a
            // pooled SampleData is reused before a new one is allocated.
            SampleData sd = pool.poll(track);
            if (sd == null) {
                sd = data.copy();
            } else {
                data.copyTo(sd);
            }
            // queue full: drop the oldest sample and recycle it
            while (!pending.offer(sd)) {
                SampleData old = pending.poll();
                pool.offer(old.trackIndex, old);
            }
        }
        return 0;
    }

    protected long nextPresentationTimeUs() {
        long now = System.nanoTime() / 1000L;
        // Clamping keeps times non-decreasing: a now of 1000 with a last of 1200 gives 1200.
        if (now < lastPresentationUs) {
            now = lastPresentationUs;
        }
        return now;
    }


}
