/*
 * Stand-in for the SVGAPlayer animation library (com.opensource.svgaplayer), which no registry here
 * serves. It is a renderer: this stand-in decodes and draws nothing, so a parse reports an error and
 * an animation that is started ends at once.
 */
package com.opensource.svgaplayer;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public interface PlayCallback {
        void onPlay(List<File> file);
    }

    public SVGAParser(Context context) {
    }

    public void init(Context context) {
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        // Always onError, at once on the caller's thread; SVGAPlayer decodes in the background and
        // calls onComplete with the entity for a readable file.
        callback.onError();
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        callback.onError();
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback) {
        decodeFromInputStream(inputStream, cacheKey, callback, false);
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback,
                                      boolean closeInputStream) {
        callback.onError();
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback,
                                      boolean closeInputStream, PlayCallback playCallback, String alias) {
        decodeFromInputStream(inputStream, cacheKey, callback, closeInputStream);
    }
}
