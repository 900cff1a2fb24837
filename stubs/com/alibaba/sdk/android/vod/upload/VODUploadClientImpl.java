// Stand-in for the Aliyun VOD upload SDK's client (not served by any registry): reaches no VOD service; on its own thread it copies each queued file, which needs the credentials set when it starts, into the app's files/vod folder and reports start, progress, success or failure.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class VODUploadClientImpl implements VODUploadClient {

    private static final int CHUNK = 64 * 1024;

    private final File folder;
    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback;

    public VODUploadClientImpl(Context context) {
        folder = new File(context.getFilesDir(), "vod");
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        info.setUploadAuthAndAddress(uploadAuth, uploadAddress);
    }

    @Override
    public synchronized void addFile(String filePath, VodInfo vodInfo) {
        files.add(new UploadFileInfo(filePath, vodInfo));
    }

    @Override
    public synchronized void start() {
        List<UploadFileInfo> queued = new ArrayList<>(files);
        files.clear();
        new Thread(() -> {
            for (UploadFileInfo info : queued) {
                upload(info);
            }
        }, "vod-upload").start();
    }

    private void upload(UploadFileInfo info) {
        callback.onUploadStarted(info);
        if (isEmpty(info.getUploadAuth()) || isEmpty(info.getUploadAddress())) {
            callback.onUploadFailed(info, "InvalidUploadAuth", "no upload auth or address");
            return;
        }
        File source = new File(info.getFilePath());
        if (!source.isFile()) {
            callback.onUploadFailed(info, "FileNotExist", "file not found: " + info.getFilePath());
            return;
        }
        String name = info.getVodInfo() == null || isEmpty(info.getVodInfo().getFileName())
                ? source.getName() : info.getVodInfo().getFileName();
        long total = source.length();
        long done = 0;
        if (!folder.isDirectory() && !folder.mkdirs()) {
            callback.onUploadFailed(info, "UploadFailed", "can't create " + folder);
            return;
        }
        // Copies the file into the app's vod folder and sends nothing to the upload address, which
        // is only checked for being set; a second file with the same name overwrites the first.
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(new File(folder, name))) {
            byte[] buffer = new byte[CHUNK];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                callback.onUploadProgress(info, done, total);
            }
        } catch (IOException e) {
            callback.onUploadFailed(info, "UploadFailed", e.getMessage());
            return;
        }
        callback.onUploadSucceed(info);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
