/*
 * ApngByteBufferDecoder should claim a buffer only when it is a PNG carrying an animation control
 * chunk and the disableApngDecoder option is not set. The helpers build minimal chunk streams with
 * zero-filled contents, so only the chunk layout and type names can drive the decision.
 */
package com.albevo.sdk.basic.utils.image.apng;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.load.Options;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class ApngByteBufferDecoderTest {

    /**
     * Writes a four-byte big-endian length whose top three bytes are zero, so the length must stay
     * under 256. Then come the four-letter type, the zero-filled data, and four zero bytes in the
     * CRC position.
     */
    private static void chunk(ByteArrayOutputStream out, String type, int length) {
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(length);
        out.writeBytes(type.getBytes());
        out.writeBytes(new byte[length + 4]);
    }

    /** PNG signature and header, with an animation control chunk when animated. */
    private static ByteBuffer png(boolean animated) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", 13);
        if (animated) {
            // The acTL chunk is placed after IHDR and before the image data.
            chunk(out, "acTL", 8);
        }
        chunk(out, "IDAT", 0);
        chunk(out, "IEND", 0);
        return ByteBuffer.wrap(out.toByteArray());
    }

    @Test
    public void takesAnimatedPngsOnlyAndOnlyWhileTheDecoderIsEnabled() {
        ApngByteBufferDecoder decoder = new ApngByteBufferDecoder();
        Options options = new Options();

        assertTrue(decoder.handles(png(true), options));
        assertFalse(decoder.handles(png(false), options));

        // The same animated buffer is refused once the option is set, so the option is read on
        // each call, not at construction.
        options.set(ApngOptions.disableApngDecoder, true);
        assertFalse(decoder.handles(png(true), options));
    }
}
