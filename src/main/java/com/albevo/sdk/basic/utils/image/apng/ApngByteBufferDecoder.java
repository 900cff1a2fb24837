/*
 * Turns an in-memory byte buffer into an animated APNGDrawable for Glide when the data is APNG,
 * and declines otherwise. handles checks the disable option and the APNG signature. decode repeats
 * the signature test, wraps the buffer in a loader that always rewinds it, and returns a resource
 * whose size is the buffer's byte count and whose recycle stops the animation. ApngStreamDecoder
 * feeds this class a buffer built from a stream.
 */
package com.albevo.sdk.basic.utils.image.apng;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.drawable.DrawableResource;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.apng.decode.APNGParser;
import com.github.penfeizhou.animation.io.ByteBufferReader;
import com.github.penfeizhou.animation.loader.ByteBufferLoader;
import com.albevo.sdk.basic.utils.Logger;

import java.io.IOException;
import java.nio.ByteBuffer;

public class ApngByteBufferDecoder
        implements ResourceDecoder<ByteBuffer, APNGDrawable> {

    @Nullable
    @Override
    public Resource<APNGDrawable> decode(@NonNull final ByteBuffer buffer,
                                         int width,
                                         int height,
                                         @NonNull Options options)
            throws IOException {
        // Rewinding before each hand-off lets the drawable read from the start, even after isAPNG
        // or earlier reads have moved the position.
        ByteBufferLoader provider = new ByteBufferLoader() {
            @Override
            public ByteBuffer getByteBuffer() {
                buffer.position(0);
                return buffer;
            }
        };
        if (APNGParser.isAPNG(new ByteBufferReader(buffer))) {
            final APNGDrawable drawable = new APNGDrawable(provider);
            Logger.log("sssss","====因为自定义apng的解码"+options.toString());
            return new DrawableResource<APNGDrawable>(drawable) {

                @NonNull
                @Override
                public Class<APNGDrawable> getResourceClass() {
                    return APNGDrawable.class;
                }

                @Override
                public int getSize() {
                    return buffer.limit();
                }

                @Override
                public void recycle() {
                    //dont call super
                    drawable.stop();
                }
            };
        }
        // Returning null tells Glide this decoder produced nothing for non-APNG data.
        return null;
    }

    @Override
    public boolean handles(@NonNull ByteBuffer source,
                           @NonNull Options options) {
        return !options.get(ApngOptions.disableApngDecoder)
                && APNGParser.isAPNG(new ByteBufferReader(source));
    }
}
