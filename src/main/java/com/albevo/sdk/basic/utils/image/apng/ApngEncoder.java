/*
 * Fills Glide's encoder slot for APNGDrawable without writing decoded frames: the strategy asks
 * Glide to cache the source data, and encode writes nothing and returns false.
 */
package com.albevo.sdk.basic.utils.image.apng;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.github.penfeizhou.animation.apng.APNGDrawable;

import java.io.File;

public class ApngEncoder implements ResourceEncoder<APNGDrawable> {


    private static final String TAG = "ApngEncoder";


    public ApngEncoder() {
    }

    @NonNull
    @Override
    public EncodeStrategy getEncodeStrategy(@NonNull Options options) {
        return EncodeStrategy.SOURCE;
    }

    @Override
    public boolean encode(@NonNull Resource<APNGDrawable> data,
                          @NonNull File file,
                          @NonNull Options options) {
        // false reports the encode as not done.
        return false;
    }

}
