/*
 * Downloads one URL into a fixed file name inside a fixed directory, and treats an existing file
 * there as already cached. The body is streamed into a temp file beside the target, which is
 * renamed to the target name only after the whole body is written. Failures found before the
 * request is sent, and the cached case, reach the callback at once on the caller's thread.
 * Outcomes of the network call are posted through MainHandler.HANDLER. The callback may be null,
 * in which case results are simply dropped.
 */
package com.albevo.sdk.app.live.gift.cache;

import com.albevo.sdk.basic.utils.HttpClientHolder;
import com.albevo.sdk.basic.utils.MainHandler;

import com.albevo.sdk.basic.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GiftDownloader {

    private static final String TEMP_SUFFIX = ".temp";
    private final String dir;
    private final String fileName;
    /**
     * Each downloader instance builds its own client from HttpClientHolder.
     */
    private final OkHttpClient client = HttpClientHolder.buildTimeoutClient();

    public GiftDownloader(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
    }

    public void download(String url) {
        download(url, null);
    }

    public void download(String url, DownloadCallback callback) {
        // A missing directory or file name fails before anything touches the disk.
        if (StringUtils.isEmpty(dir) || StringUtils.isEmpty(fileName)) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        if (StringUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        File dirFile = new File(dir);
        // The directory is created only when absent; if mkdirs fails the download ends with
        // onError.
        if (!dirFile.exists() && !dirFile.mkdirs()) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        File dstFile = new File(dirFile, fileName);
        // An existing target counts as done: onSuccess is called synchronously with its absolute
        // path and no request is made.
        if (dstFile.exists()) {
            if (callback != null) {
                callback.onSuccess(dstFile.getAbsolutePath());
            }
            return;
        }
        Request request;

        try {
            // OkHttp's builder throws on a malformed or unsupported URL, which is reported as
            // onError instead of escaping to the caller.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException | IllegalStateException ignored) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        // The temp name is the target's name and the current time, e.g. 42.lrc.1700000000000.temp,
        // so downloads of two files into one dir started in the same millisecond don't collide.
        String tempFileName = fileName + "." + System.currentTimeMillis() + TEMP_SUFFIX;
        File tempFile = new File(dirFile, tempFileName);

        boolean createResult = false;
        try {
            // createNewFile returns false when the name is already taken, so a clashing temp name
            // fails rather than sharing one file between two downloads.
            createResult = tempFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!createResult) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }

        // OkHttp runs these callbacks on its own background thread, which is why every result
        // below is posted to the main handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Removes the empty temp file that was created before the request.
                tempFile.delete();
                if (callback != null) {
                    MainHandler.HANDLER.post(callback::onError);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    FileOutputStream outputStream = null;
                    BufferedInputStream inputStream = null;
                    try {
                        byte[] buffer = new byte[4096];
                        int length = 0;

                        inputStream = new BufferedInputStream(response.body().byteStream());
                        outputStream = new FileOutputStream(tempFile);
                        // read returns -1 at end of stream; only the bytes actually read are
                        // written, so a short last chunk carries no stale buffer data.
                        while ((length = inputStream.read(buffer, 0, 4096)) != -1) {
                            outputStream.write(buffer, 0, length);
                        }
                        outputStream.flush();
                        // Closed before the rename so every byte is on disk; the second close in
                        // finally does nothing for an already closed FileOutputStream.
                        outputStream.close();
                        // Another download may have produced the target meanwhile; this copy is
                        // then discarded and the existing file reported.
                        if (dstFile.exists()) {
                            tempFile.delete();
                            if (callback != null) {
                                MainHandler.HANDLER.post(() -> callback.onSuccess(dstFile.getAbsolutePath()));
                            }
                            return;
                        }
                        // renameTo reports failure by returning false, which leads to onError and
                        // removal of the temp file.
                        boolean renameResult = tempFile.renameTo(dstFile);
                        if (renameResult && callback != null) {
                            MainHandler.HANDLER.post(() -> callback.onSuccess(dstFile.getAbsolutePath()));
                        } else {
                            if (callback != null) {
                                MainHandler.HANDLER.post(callback::onError);
                            }
                            tempFile.delete();
                        }
                    } catch (Exception ignored) {
                        // Any exception while streaming, including a missing body, drops the
                        // partial temp file and reports onError.
                        tempFile.delete();
                        if (callback != null) {
                            MainHandler.HANDLER.post(callback::onError);
                        }
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                } else {
                    // Non-2xx responses never write anything; the empty temp file is removed.
                    tempFile.delete();
                    if (callback != null) {
                        MainHandler.HANDLER.post(callback::onError);
                    }
                }
            }
        });
    }
}
