package com.dorviria.gl.utils;

import android.media.MediaCodec;
import android.os.Build;

import java.nio.ByteBuffer;

/**
 * Codec buffer access across Android versions.
 */
public class CodecBuffers {

    /** The codec's output buffer at index, read from the buffer array before Android 5. */
    @SuppressWarnings("deprecation")
    public static ByteBuffer getOutputBuffer(MediaCodec codec, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return codec.getOutputBuffer(index);
        }
        return codec.getOutputBuffers()[index];
    }
}
