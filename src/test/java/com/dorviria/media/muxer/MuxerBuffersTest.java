/*
 * These tests cover the buffer types used around muxing. TrackQueues keeps a separate
 * first-in-first-out queue per track index and returns null from an empty one. SampleData.copy
 * carries the bytes, the buffer info and the track index. CodecBuffer copies size bytes from
 * position 0 of the source, whatever the info offset, and starts with index -1. MediaMuxerWrapper
 * returns -1 from addTrack when its output file cannot be created.
 */
package com.dorviria.media.muxer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.core.glcore.config.CodecBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class MuxerBuffersTest {

    @Test
    public void trackQueuesKeepOneFifoPerTrack() {
        TrackQueues<String> queues = new TrackQueues<>();
        // Polling a track that has never had an offer gives null instead of throwing.
        assertNull(queues.poll(0));
        queues.offer(0, "a0");
        queues.offer(1, "b0");
        queues.offer(0, "a1");
        assertEquals("a0", queues.poll(0));
        assertEquals("b0", queues.poll(1));
        // Track 0 gets a0 then a1 while b0 sits in track 1, so interleaved offers do not mix
        // queues.
        assertEquals("a1", queues.poll(0));
        assertNull(queues.poll(1));
    }

    @Test
    public void sampleCopyCarriesPayloadMetadataAndTrack() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, 3, 42L, MediaCodec.BUFFER_FLAG_KEY_FRAME);
        SampleData sample = new SampleData(ByteBuffer.wrap(new byte[]{1, 2, 3}), info);
        // trackIndex is a public field set after construction, and the copy must carry it.
        sample.trackIndex = 2;

        SampleData copy = sample.copy();
        assertEquals(2, copy.trackIndex);
        assertEquals(42L, copy.info.presentationTimeUs);
        assertEquals(MediaCodec.BUFFER_FLAG_KEY_FRAME, copy.info.flags);
        // Byte 2 of the copy is 3, the last payload byte.
        assertEquals(3, copy.buffer.get(2));
    }

    @Test
    public void codecBufferCopiesSizeBytesFromTheStartWhateverTheOffset() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // With offset 1 and size 2, the copy is 2 bytes long. It begins with 9, the byte at index
        // 0, not 8 at the offset, and the offset itself is kept in the info.
        info.set(1, 2, 7L, 0);
        CodecBuffer buffer = new CodecBuffer(ByteBuffer.wrap(new byte[]{9, 8, 7}), info);
        assertEquals(2, buffer.getData().capacity());
        assertEquals(9, buffer.getData().get(0));
        assertEquals(1, buffer.getInfo().offset);
        assertEquals(-1, buffer.getIndex());
    }

    @Test
    public void aTrackIsRefusedWhenTheOutputFileCannotBeOpened() {
        MediaMuxerWrapper wrapper = new MediaMuxerWrapper(true);
        // The directory is named with the current nano time and is never created, so the file
        // inside it cannot be opened.
        File missingDir = new File(System.getProperty("java.io.tmpdir"), "no-such-dir-" + System.nanoTime());
        wrapper.setOutputPath(new File(missingDir, "out.mp4").getPath());

        assertEquals(-1, wrapper.addTrack(MediaFormat.createVideoFormat("video/avc", 16, 16)));
    }
}
