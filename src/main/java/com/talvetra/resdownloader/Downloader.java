/*
 * Performs a blocking HTTP GET into a file with OkHttp, resolving hosts through DnsProvider and
 * reporting progress per buffer to an optional callback. A server error, a missing body, a folder
 * that can't be created or a short read comes back as a failed Result, and I/O errors are rethrown
 * after the partial file is deleted. Progress runs on the calling thread.
 */
package com.talvetra.resdownloader;

import android.os.SystemClock;

import com.talvetra.resdownloader.config.ResourceConstants;
import com.talvetra.resdownloader.dns.DnsProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file over HTTP into a local path, reporting progress as it goes.
 */
public class Downloader {

    private Download.ProgressCallback progressCallback;

    public void setProgressCallback(Download.ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    /**
     * Blocks until the file is written or the download failed; a failed download leaves no file.
     */
    public Download.Result download(String url, String path, String name) throws IOException {
        // A new client is built for each call, with connect and read timeouts both set to
        // ResourceConstants.TIMEOUT_MS.
        OkHttpClient client = new OkHttpClient.Builder()
                .dns(DnsProvider.getDns())
                .connectTimeout(ResourceConstants.TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(ResourceConstants.TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .build();
        File file = new File(path);
        // try-with-resources closes the response, and with it the body, on every return and throw.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return new Download.Result(false, name + ": http " + response.code());
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return new Download.Result(false, name + ": can't create " + parent);
            }
            // OkHttp reports -1 when the length is unknown; then no progress is sent and the
            // length check below is skipped.
            long total = body.contentLength();
            long start = SystemClock.elapsedRealtime();
            long read = 0;
            byte[] buffer = new byte[(int) ResourceConstants.BUFFER_SIZE * 8];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    read += count;
                    if (progressCallback != null && total > 0) {
                        // At least 1 ms avoids dividing by zero; 500000 of 2000000 bytes after 250
                        // ms reports 25% and 2000000 bytes per second.
                        long elapsed = Math.max(1, SystemClock.elapsedRealtime() - start);
                        progressCallback.onProgress(read * 100f / total, read * 1000.0 / elapsed);
                    }
                }
            }
            // A stream that ended early leaves a shorter file, which is removed.
            if (total > 0 && read != total) {
                file.delete();
                return new Download.Result(false, name + ": got " + read + " of " + total + " bytes");
            }
            return new Download.Result(true, null);
        } catch (IOException e) {
            file.delete();
            throw e;
        }
    }
}
