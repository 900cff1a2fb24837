/*
 * A deprecated callback interface with four no-argument hooks, plus a nested listener that
 * supplies a key and receives a bitmap.
 */
package com.dorviria.widget;

import android.graphics.Bitmap;

@Deprecated
public interface LoadListener {
    void onStart();

    void onStop();

    void onResult();

    void onFinish();

    interface ImageListener {
        void onPrepare();
        String getKey();
        void onBitmap(Bitmap bitmap);
    }
}
