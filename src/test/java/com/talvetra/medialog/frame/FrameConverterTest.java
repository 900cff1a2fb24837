/*
 * Checks how FrameConverter copies a padded planar 2x2 frame into a buffer sized from
 * getFrameBufferSize plus two.
 */
package com.talvetra.medialog.frame;

import static org.junit.Assert.assertArrayEquals;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameConverterTest {

    @Test
    public void planarFrameWithPaddingKeepsItsChroma() {
        FrameConverter converter = new FrameConverter();
        converter.setSize(2, 2);
        converter.setPlanar(true);
        converter.setPadding(2);
        ByteBuffer buffer = ByteBuffer.allocate(converter.getFrameBufferSize() + 2);

        // Four luma bytes, then one interleaved chroma pair.
        converter.fillBuffer(new byte[] {1, 2, 3, 4, 5, 6}, buffer);

        // The two padding bytes stay zero after the four luma bytes, and the chroma pair arrives
        // swapped, 5,6 becoming 6,5.
        assertArrayEquals(new byte[] {1, 2, 3, 4, 0, 0, 6, 5}, buffer.array());
    }
}
