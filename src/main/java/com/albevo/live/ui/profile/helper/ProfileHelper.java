/*
 * Adapts Glide's RequestListener so that profile screens get a loaded image through one
 * onResourceReady(T) callback, without taking the image away from its target.
 */
package com.albevo.live.ui.profile.helper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Image helpers of the profile screens.
 */
public class ProfileHelper {

    /**
     * Hands a loaded image to onResourceReady(T) and lets the request go on into its view; a
     * failed load is left to the request's own error handling.
     */
    public abstract static class ResourceTarget<T> implements RequestListener<T> {

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<T> target, boolean isFirstResource) {
            // Returning false lets Glide go on with its own failure handling, such as an error
            // placeholder on the target.
            return false;
        }

        @Override
        public boolean onResourceReady(@NonNull T resource, @NonNull Object model, Target<T> target, @NonNull DataSource dataSource, boolean isFirstResource) {
            onResourceReady(resource);
            // False again, so Glide still puts the image into the target after the callback has
            // seen it.
            return false;
        }

        public abstract void onResourceReady(T resource);
    }
}
