/*
 * Uploads the video of a pending dynamic post to the VOD service as a background WorkManager job
 * and reports the outcome on the shared upload task. doWork looks up the task by its input key,
 * checks the file, measures it and fetches upload credentials. It then hands the file to the VOD
 * client and blocks the worker thread on a lock. The client's callbacks record a status, mark the
 * task failed where needed and wake the thread, and the recorded status then picks the WorkManager
 * result. Progress is pushed to the task and announced on the bus as it arrives.
 */
package com.albevo.player.v2.upload;

import android.content.Context;
import android.util.Size;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.albevo.player.R;
import com.albevo.player.ffmpeg.FFmpegCmd;
import com.albevo.player.v2.business.dynamic.model.DynamicDetail;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.player.v2.ui.publish.helper.PublishSource;
import com.albevo.sdk.app.ui.community.upload.DynamicUploadManager;
import com.albevo.sdk.app.ui.community.upload.DynamicUploadTask;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.AppContextHolder;
import com.albevo.sdk.basic.utils.FileUtil2;
import com.albevo.sdk.basic.utils.Logger;
import com.albevo.sdk.business.repository.publish.data.VideoStsEntity;
import com.lanrenex.base.livemirror.LiveMirrorBus;

import java.io.File;

import app.live.base.AppContext;

public class VodUploadWorker extends Worker {

    /**
     * Values the callbacks store in finalStatus; the switch at the end maps each to a WorkManager
     * result, and any unknown value is treated as success.
     */
    private static final int STATUS_SUCCESS = 0;
    private static final int STATUS_FAILED = -1;
    private static final int STATUS_RETRY = 1;

    private static final String TAG = "VodUploadWorker";
    /**
     * Monitor the worker thread waits on and the upload callbacks notify once the upload ends.
     */
    private final Object lock = new Object();

    public VodUploadWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        // The key names the task in DynamicUploadManager and is also posted on the bus with each
        // progress update.
        String key = getInputData().getString("key");
        DynamicUploadTask uploadTask = DynamicUploadManager.INSTANCE.get(key);
        uploadTask.setState(DynamicUploadTask.State.UPLOADING_VIDEO);
        DynamicUploadTask.VideoUpload uploadItem = uploadTask.getVideoUpload();

        String filePath = uploadItem.getFilePath();
        File file = FileUtil2.getExistingFile(filePath);
        // A missing file ends the job at once, before any duration, size or credential lookup.
        if (file == null) {
            uploadTask.fail(DynamicUploadTask.Error.FILE_MISSED);
            return Result.failure(getInputData());
        }
        // Duration comes back in milliseconds and is divided by 1000 wherever it is sent, so 12500
        // becomes 12.
        int duration = FFmpegCmd.getVideoDuration(filePath);

        // The last path segment becomes the upload file name, so "/sdcard/DCIM/clip.mp4" gives
        // "clip.mp4"; a path without a slash is used whole.
        String[] values = filePath.split("/");
        String fileName = values[values.length - 1];

        // Held in a one-element array so the anonymous callback can write it; it stays
        // STATUS_SUCCESS unless a failing callback overwrites it.
        int[] finalStatus = new int[]{STATUS_SUCCESS};

        Size size = PublishSource.getMediaSize(filePath);
        // When the post was already saved, its video meta gets the measured width, height and
        // duration in seconds, so the saved result matches the uploaded file.
        if (uploadTask.getSaveResult() != null) {
            DynamicDetail.DetailData.VideoInfo videoMeta = ((DynamicDetail.DetailData) uploadTask.getSaveResult()).getVideo();
            if (videoMeta != null) {
                videoMeta.setWidth(String.valueOf(size.getWidth()));
                videoMeta.setHeight(String.valueOf(size.getHeight()));
                videoMeta.setDuration(String.valueOf(duration / 1000));
            }
        }

        try {
            // The request takes the duration in seconds, as the video meta above keeps it.
            VideoStsEntity auth = AppContext.getInstance().getDatabase().getPublishRepository()
                    .getVideoSts(fileName, fileName, "", "", uploadTask.getUploadId(),
                            String.valueOf(file.length()), String.valueOf(duration / 1000),
                            String.valueOf(size.getWidth()), String.valueOf(size.getHeight()),
                            FileUtil2.getFileExtension(fileName));

            VODUploadClient vodUploadClient = new VODUploadClientImpl(getApplicationContext());
            vodUploadClient.init(new VODUploadCallback() {
                @Override
                public void onUploadSucceed(UploadFileInfo uploadFileInfo) {
                    Logger.info(TAG, "onUploadSucceed");
                    finalStatus[0] = STATUS_SUCCESS;
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }

                @Override
                public void onUploadFailed(UploadFileInfo uploadFileInfo, String code, String message) {
                    Logger.error(TAG, "onUploadFailed: " + code + ", " + message);
                    finalStatus[0] = STATUS_FAILED;
                    uploadTask.fail(DynamicUploadTask.Error.NETWORK_ERROR);
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }

                @Override
                public void onUploadProgress(UploadFileInfo uploadFileInfo, long uploadedSize, long totalSize) {
                    // A zero total is taken as a missing file; returning here also keeps the
                    // percentage below from dividing by zero.
                    if (totalSize == 0) {
                        finalStatus[0] = STATUS_FAILED;
                        uploadTask.fail(DynamicUploadTask.Error.FILE_MISSED);

                        synchronized (lock) {
                            lock.notifyAll();
                        }
                        return;
                    }
                    // For example, 5000 of 20000 bytes logs 25.
                    Logger.debug(TAG, "onUploadProgress: " + (int) (uploadedSize * 100 / totalSize));
                    uploadItem.setProgress(uploadedSize, totalSize);

                    // Listeners get only the task key and read the new progress from the task
                    // itself.
                    LiveMirrorBus.getInstance().post("dynamicUploadTaskUpdated", key);
                }

                @Override
                public void onUploadTokenExpired() {
                    finalStatus[0] = STATUS_FAILED;
                    uploadTask.fail(DynamicUploadTask.Error.VOD_TOKEN_EXPIRED);
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }

                @Override
                public void onUploadRetry(String code, String message) {

                }

                @Override
                public void onUploadRetryResume() {

                }

                @Override
                public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                    // Credentials fetched before start are attached to each file as the client
                    // begins it.
                    vodUploadClient.setUploadAuthAndAddress(uploadFileInfo, auth.getUploadAuth(), auth.getUploadAddress());
                }
            });

            VodInfo vodInfo = new VodInfo();
            File file1 = new File(uploadItem.getFilePath());
            vodInfo.setTitle(uploadTask.getContent());
            vodInfo.setFileName(fileName);
            vodInfo.setDesc(uploadTask.getContent());
            vodInfo.setIsProcess(true);
            vodInfo.setIsShowWaterMark(false);
            vodInfo.setPriority(7);
            vodInfo.setFileSize(file1.length() + "");

            // The file is only queued here; uploading begins with start() below.
            vodUploadClient.addFile(uploadItem.getFilePath(), vodInfo);

            // Block until one of the upload callbacks releases the lock.
            synchronized (lock) {
                // Started while holding the lock, so a callback that ends the upload at once waits
                // for this thread to park before its notifyAll; every terminal callback sets
                // finalStatus before calling notifyAll, so the switch below sees its result.
                vodUploadClient.start();
                lock.wait();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // An interrupted wait, a business error and any other exception each map to their own
            // task error, and the job then fails without retry.
            if (e instanceof InterruptedException) {
                uploadTask.fail(DynamicUploadTask.Error.UNKNOWN);
            } else if (e instanceof BusinessException) {
                uploadTask.fail(DynamicUploadTask.Error.API_ERROR);
            } else {
                uploadTask.fail(DynamicUploadTask.Error.NETWORK_ERROR);
            }
            return Result.failure(getInputData());
        }

        switch (finalStatus[0]) {
            case STATUS_RETRY:
                return Result.retry();
            case STATUS_FAILED:
                return Result.failure(getInputData());
            case STATUS_SUCCESS:
            default:
                // Success marks the task done and records a tracking event before returning the
                // input data.
                uploadTask.setState(DynamicUploadTask.State.SUCCESS);
                TrackHelper.track(AppContextHolder.getContext().getString(R.string.track_element_dynamic_edit_success), AppContextHolder.getContext().getString(R.string.track_page_dynamic_edit));
                return Result.success(getInputData());
        }
    }
}
