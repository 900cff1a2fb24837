/*
 * First step of the video chain: finds the task by the id in its input data, looks up a cover for
 * the task's local video and stores it on the task.
 */
package com.albevo.player.v2.upload;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.albevo.player.v2.ui.publish.helper.PublishSource;
import com.albevo.sdk.app.ui.community.upload.DynamicUploadManager;
import com.albevo.sdk.app.ui.community.upload.DynamicUploadTask;
import com.albevo.sdk.basic.utils.StringUtils;

public class ExtractVideoCoverWorker extends Worker {

    private static final String TAG = "ExtractVideoCoverWorker";

    public ExtractVideoCoverWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String id = getInputData().getString(DynamicUploadTask.KEY);
        DynamicUploadTask task = DynamicUploadManager.INSTANCE.get(id);
        // The cover found for the task's local video is kept in its cover URL until the upload
        // worker reads it.
        String cover = PublishSource.getVideoCover(task.getVideoUpload().getFilePath());
        if (StringUtils.isNotEmpty(cover)) {
            task.getVideoUpload().setCoverUrl(cover);
            // Returning the input data as output passes the task id on to the token step.
            return Result.success(getInputData());
        }
        // With no cover the task is marked FILE_MISSED, and the failed result makes WorkManager
        // fail every step that depends on it.
        task.fail(DynamicUploadTask.Error.FILE_MISSED);
        return Result.failure(getInputData());
    }
}
