/*
 * Rearranges the chroma bytes of a YUV 4:2:0 frame so the frame can be copied into a ByteBuffer.
 * The input is read as width*height luma bytes followed by interleaved chroma pairs. convert
 * either swaps each pair in place or splits the pairs into two planes, depending on the planar
 * flag. When padding is set, it inserts that many bytes between luma and chroma in a reused
 * scratch array. Only setSize sets frameSize, and convert does nothing useful while frameSize is
 * zero.
 */
package com.talvetra.medialog.frame;

import android.media.MediaCodecInfo;

import java.nio.ByteBuffer;

public class FrameConverter {

    /**
     * These dimensions are fixed by setSize; convert rearranges data only while width and height
     * still equal them, and otherwise it returns the input untouched.
     */
    private int sourceWidth;
    private int sourceHeight;
    private int width;
    private int height;
    private int frameSize;
    private boolean mirrored = false;
    private int padding;
    /**
     * Scratch and padded output, sized width*3*height/2+padding (for 4x2 with padding 8: 12+8 = 20
     * bytes) and reallocated only when that size changes. When padding is set, convert returns
     * this same array, so the next call overwrites it.
     */
    private byte[] tempBuffer;
    private boolean planar;
    ByteBuffer buffer;

    public FrameConverter() {
    }

    public void fillBuffer(byte[] sample, ByteBuffer buffer) {
        // Copies at most the smaller of buffer capacity and converted frame length, so padded
        // output is kept whole.
        byte[] converted = convert(sample);
        buffer.put(converted, 0,
                buffer.capacity()<converted.length ? buffer.capacity() : converted.length);

    }

    public byte[] convert(byte[] bytes) {
        if (tempBuffer == null
                || tempBuffer.length != width * 3 * height / 2 + padding) {
            tempBuffer = new byte[width * 3 * height / 2 + padding];
        }

        if (!planar) {
            if (width == sourceWidth && height == sourceHeight) {
                if (!mirrored) {
                    // Swaps each chroma pair in the caller's array, using tempBuffer[0] as
                    // scratch. With frameSize 8, bytes 8..11 [a,b,c,d] become [b,a,d,c]. When
                    // mirrored is set, the order is left as received.
                    for (int i = frameSize; i < frameSize + frameSize / 2; i += 2) {
                        tempBuffer[0] = bytes[i + 1];
                        bytes[i + 1] = bytes[i];
                        bytes[i] = tempBuffer[0];
                    }
                }
                // Luma goes to 0..frameSize and chroma starts at frameSize+padding; the padding
                // bytes in between are not written here.
                if (padding > 0) {
                    System.arraycopy(bytes, 0, tempBuffer, 0,
                            frameSize);
                    System.arraycopy(bytes, frameSize,
                            tempBuffer, frameSize
                                    + padding, frameSize / 2);
                    bytes = tempBuffer;
                }
            } else {
                return bytes;
            }
        }
        else {
            if (width == sourceWidth && height == sourceHeight) {

                if (!mirrored) {
                    // Splits the interleaved chroma into two planes at the start of tempBuffer.
                    // Odd-offset bytes form the first plane and even-offset bytes the second, so
                    // [a,b,c,d] at 8..11 becomes [b,d] then [a,c]. The mirrored branch below gives
                    // [a,c] then [b,d].
                    for (int i = 0; i < frameSize / 4; i++) {
                        tempBuffer[i] = bytes[frameSize + 2 * i + 1];
                        tempBuffer[frameSize / 4 + i] = bytes[frameSize + 2
                                * i];
                    }
                }
                else {
                    for (int i = 0; i < frameSize / 4; i++) {
                        tempBuffer[i] = bytes[frameSize + 2 * i];
                        tempBuffer[frameSize / 4 + i] = bytes[frameSize + 2
                                * i + 1];
                    }
                }
                if (padding == 0) {
                    // Without padding, the planes are written back over the caller's chroma
                    // region, so the input array itself is modified and returned.
                    System.arraycopy(tempBuffer, 0, bytes, frameSize,
                            frameSize / 2);
                    return bytes;
                }
                else {
                    // The chroma held at 0..frameSize/2 is moved past the padding first, so the
                    // luma copy to offset 0 cannot overwrite it.
                    System.arraycopy(tempBuffer, 0, tempBuffer,
                            frameSize + padding, frameSize / 2);
                    System.arraycopy(bytes, 0, tempBuffer, 0,
                            frameSize);
                    bytes = tempBuffer;
                }
            }
        }
        // Planar input whose size no longer matches the source also arrives here unchanged.
        return bytes;
    }

    /**
     * Padding is excluded: a 4x2 frame gives 12, even when convert returns 12+padding bytes.
     */
    public int getFrameBufferSize() {
        return frameSize * 3 / 2;
    }

    public boolean isPlanar() {
        return planar;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isMirrored() {
        return mirrored;
    }

    public int getPadding() {
        return padding;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    // Maps a MediaCodec color format to the planar flag: semi-planar formats clear it, all others set it.
    public void setColorFormat(int colorFormat) {
        switch (colorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:// 19
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:// 20
                setPlanar(true);
                break;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:// 21
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:// 39
            case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar:
                setPlanar(false);
                break;
            default:
                setPlanar(true);
        }
    }

    public void setPlanar(boolean planar) {
        this.planar = planar;
    }

    /**
     * The arguments are stored swapped. setSize(640, 480) gives width 480, height 640 and
     * frameSize 307200. setWidth and setHeight later change only the output pair, not the source
     * pair.
     */
    public void setSize(int w, int h) {
        sourceWidth = h;
        sourceHeight = w;
        width = h;
        height = w;
        frameSize = width * height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }
}
