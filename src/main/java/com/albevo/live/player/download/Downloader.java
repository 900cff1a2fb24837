/*
 * Fetches one url into a file on a worker thread and reports back through Callback on the main
 * looper. The setters fill url, folder, fileName and overwrite, and all of them must be set before
 * start, which runs download on a new thread. download either answers at once from an existing
 * file, or streams the response body to disk while posting progress and then posts success. Any
 * exception deletes the file and posts failure. Every callback goes through one main-thread
 * Handler, so callbacks arrive in the order they were posted.
 */
package com.albevo.live.player.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.albevo.sdk.basic.utils.HttpClientHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one url into a folder on a background thread; progress, success and failure are
 * reported on the main thread.
 */
public class Downloader {

    public interface Callback {
        void onDoing(Downloader downloader, int progress);

        void onSuccess(Downloader downloader, File file);

        void onFailed(Downloader downloader, Exception e);
    }

    /**
     * Handler bound to the main looper; every Callback call is posted here, so receivers run on
     * the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Callback callback;
    private String url;
    private String folder;
    private String fileName;
    private boolean overwrite;

    private Downloader(Callback callback) {
        this.callback = callback;
    }

    public static Downloader create(Context context, Callback callback) {
        return new Downloader(callback);
    }

    public Downloader url(String url) {
        this.url = url;
        return this;
    }

    public Downloader folder(String folder) {
        this.folder = folder;
        return this;
    }

    public Downloader fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public Downloader overwrite(boolean overwrite) {
        this.overwrite = overwrite;
        return this;
    }

    /**
     * Each call starts a separate thread; two calls run two downloads into the same file.
     */
    public void start() {
        new Thread(this::download, "Downloader").start();
    }

    private void download() {
        File file = new File(folder, fileName);
        try {
            // With overwrite off, an existing file counts as done and no request is made.
            if (file.exists() && !overwrite) {
                mainHandler.post(() -> callback.onSuccess(this, file));
                return;
            }
            file.getParentFile().mkdirs();
            Request request = new Request.Builder().url(url).build();
            try (Response response = HttpClientHolder.getClient().newCall(request).execute()) {
                ResponseBody body = response.body();
                // A non-2xx status and a missing body both become an IOException, so they take the
                // same failure path as network errors.
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("download failed: " + response.code());
                }
                long total = body.contentLength();
                long done = 0;
                int lastProgress = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Percentage of bytes read so far: with total 200000, one 8192-byte read
                        // gives 819200 / 200000 = 4. An unknown length (contentLength -1) keeps it
                        // at 0.
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        // Posts only when the whole percentage changes, so a large file yields at
                        // most 101 onDoing calls instead of one per buffer.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            mainHandler.post(() -> callback.onDoing(this, progress));
                        }
                    }
                }
            }
            mainHandler.post(() -> callback.onSuccess(this, file));
        } catch (Exception e) {
            // Removes the partly written file, so a later run with overwrite off does not take it
            // as complete.
            file.delete();
            mainHandler.post(() -> callback.onFailed(this, e));
        }
    }
}
