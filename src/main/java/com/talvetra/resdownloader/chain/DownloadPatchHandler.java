/*
 * Downloads the file at an item's patch URL into that item's local download file. Downloader
 * progress is forwarded to this handler's listener, and the outcome is recorded on the chain
 * model. The constructors give it priority 3. handle returns true only when the downloader reports
 * success. An empty URL, a failed delete of the old file, or a failed result each report
 * STATE_ERROR and return false.
 */
package com.talvetra.resdownloader.chain;

import android.text.TextUtils;

import com.talvetra.resdownloader.Download;
import com.talvetra.resdownloader.Downloader;
import com.talvetra.resdownloader.DynamicResourceItem;
import com.talvetra.resdownloader.ResourceFileUtil;
import com.talvetra.resdownloader.ResourceInfo;
import com.galravan.mdlog.MDLog;

import java.io.File;

/**
 * 下载增量文件
 *
 */
public class DownloadPatchHandler extends ChainHandler {

    private static final String TAG = "DownloadPatchHandler";

    public DownloadPatchHandler() {
        this(TAG);
    }

    public DownloadPatchHandler(String name) {
        super(name);
        setPriority(3);
    }

    @Override
    public boolean handle(DynamicResourceItem item) {
        boolean result = false;
        ResourceInfo.PatchInfo patchInfo = item.getPatchInfo();
        File downloadFile = ResourceFileUtil.getDownloadFile(item);
        String url = patchInfo.getUrl();
        // The URL is checked before anything on disk is touched, so an empty URL leaves the
        // existing file in place.
        if (TextUtils.isEmpty(url)) {
            reportError(ChainHandler.STATE_ERROR, "down url is empty");
            return false;
        }
        // The previous download file is removed first so the download writes into a fresh target;
        // if removal fails, the step stops without downloading.
        boolean delete = ResourceFileUtil.deleteFile(downloadFile);
        if (!delete) {
            reportError(ChainHandler.STATE_ERROR, "删除downloadFile失败");
            return result;
        }
        try {
            Downloader downloader = new Downloader();
            downloader.setProgressCallback(new Download.ProgressCallback() {
                @Override
                public void onProgress(float percent, double speedPs) {
                    // The listener is read on every callback, so a null listener simply drops
                    // progress updates.
                    ProgressListener listener = getListener();
                    if (listener != null) {
                        listener.onProgress(percent, speedPs, DownloadPatchHandler.this);
                    }
                }
            });
            Download.Result downloadResult = downloader.download(url, downloadFile.getAbsolutePath(), item.getName());
            result = downloadResult.success;
            if (result) {
                // The size is in whole kilobytes by integer division, e.g. a 2500-byte file logs 2
                // kb.
                MDLog.d("SDKResource", "%s 下载增量文件完成，大小：%d kb  ", item.getName(), (downloadFile.length() / 1024));
                // Only the success path sets the state directly; failures go through reportError
                // or reportException instead.
                getModel().setState(ChainHandler.STATE_SUCCESS);
            } else {
                reportError(ChainHandler.STATE_ERROR, "download patch file error, reason: " + downloadResult.reason);
            }
        } catch (Exception e) {
            MDLog.printErrStackTrace("SDKResource", e);
            // Exceptions from building the downloader or from downloading are reported as
            // STATE_ERROR together with the exception itself.
            reportException(ChainHandler.STATE_ERROR, e);
        }
        return result;
    }
}
