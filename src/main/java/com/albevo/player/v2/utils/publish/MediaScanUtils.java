/*
 * Asks the media scanner to scan one file by its absolute path, using the application context. No
 * mime type or callback is given, so the result is never reported back.
 */
package com.albevo.player.v2.utils.publish;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Makes a saved media file known to the device's media library, so that the gallery lists it.
 */
public final class MediaScanUtils {

    private MediaScanUtils() {
    }

    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
    }
}
