/*
 * Decodes APNG from an InputStream by reading the whole stream into memory and handing a wrapped
 * ByteBuffer to the injected byte-buffer decoder, which does the actual parsing.
 */
package com.albevo.sdk.basic.utils.image.apng;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.apng.decode.APNGParser;
import com.github.penfeizhou.animation.io.StreamReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ApngStreamDecoder implements ResourceDecoder<InputStream, APNGDrawable> {

    private final ResourceDecoder<ByteBuffer, APNGDrawable> byteBufferDecoder;

    public ApngStreamDecoder(
            ResourceDecoder<ByteBuffer, APNGDrawable> byteBufferDecoder) {
        this.byteBufferDecoder = byteBufferDecoder;
    }

    /**
     * Copies in 16 KiB chunks until read returns -1. An IOException mid-read discards what was
     * copied and returns null, so decode gives no resource.
     */
    private static byte[] readStream(InputStream inputStream) {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream(16 * 1024);
        try {
            byte[] buffer = new byte[16 * 1024];
            int length = 0;
            while ((length = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, length);
            }
            byteBuffer.flush();
        } catch (IOException e) {
            return null;
        }
        return byteBuffer.toByteArray();
    }

    @Nullable
    @Override
    public Resource<APNGDrawable> decode(@NonNull InputStream source,
                                        int width,
                                        int height,
                                        @NonNull Options options)
            throws IOException {
        byte[] bytes = readStream(source);
        if (bytes == null) {
            return null;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        // ByteBuffer.wrap starts at position 0 with a limit equal to the byte count, so the
        // delegate's getSize reports the full stream length, for example 48000 for a 48000-byte
        // file.
        return byteBufferDecoder.decode(byteBuffer, width, height, options);
    }

    @Override
    public boolean handles(@NonNull InputStream source,
                           @NonNull Options options) {
        // The option is checked first, so when decoding is disabled the APNG check never touches
        // the stream.
        return !options.get(ApngOptions.disableApngDecoder)
                && APNGParser.isAPNG(new StreamReader(source));
    }
}
