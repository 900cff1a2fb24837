/*
 * Stand-in for uCrop (com.yalantis:ucrop), the image crop screen, which no registry here serves.
 * start() opens no crop screen, so no crop result ever comes back; getOutput and getError read
 * the result extras under the keys below.
 */
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.Fragment;

public class UCrop {
    public static final String EXTRA_OUTPUT_URI = "ucrop.output";
    public static final String EXTRA_ERROR = "ucrop.error";

    private final Uri source;
    private final Uri destination;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    /**
     * The options are dropped here, while uCrop copies them into the extras of the intent that
     * opens its crop screen.
     */
    public UCrop withOptions(Options options) {
        return this;
    }

    public void start(Context context, Fragment fragment, int requestCode) {
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    /**
     * Every setter here ignores its argument, while uCrop's own Options keeps each setting in a
     * bundle that withOptions hands on to the crop screen.
     */
    public static class Options {
        public void setCompressionFormat(Bitmap.CompressFormat format) {
        }

        public void withMaxResultSize(int maxWidth, int maxHeight) {
        }

        public void withAspectRatio(float x, float y) {
        }

        public void w(int color) {
        }

        public void x(int color) {
        }

        public void z(int color) {
        }

        public void p(boolean value) {
        }

        public void o(boolean value) {
        }
    }
}
