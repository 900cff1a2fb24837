/*
 * Fetches one OSS token for each media type of the task through the publish business and stores
 * them on the task, where the upload workers read them by type.
 */
package com.albevo.player.v2.upload;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.albevo.player.v2.framework.component.AppComponentHolder;
import com.albevo.player.v2.servers.config.BusinessException;
import com.lanrenex.toolkits.java.CollectionUtils;

public class OssTokenWorker extends Worker {

    private static final String TAG = "OssTokenWorker";

    public OssTokenWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String id = getInputData().getString(DynamicUploadTask.KEY);
        DynamicUploadTask task = DynamicUploadManager.INSTANCE.get(id);
        // A task with no types, a text-only post, needs no token and passes on without a state
        // change.
        if (CollectionUtils.isEmpty(task.getTypes())) {
            return Result.success(getInputData());
        }
        task.setState(DynamicUploadTask.State.GETTING_OSS_TOKEN);
        try {
            for (String type : task.getTypes()) {
                // Succeeds as soon as putOssToken reports that every type has a token; with two
                // types the first call returns false and the second returns true.
                if (task.putOssToken(type, AppComponentHolder.getInstance().getBusinessComponent().getPublishBusiness().getOssToken(type))) {
                    return Result.success(getInputData());
                }
            }
        } catch (Exception e) {
            // A BusinessException from the call maps to API_ERROR; any other exception maps to
            // NETWORK_ERROR.
            if (e instanceof BusinessException) {
                task.markFailed(DynamicUploadTask.Error.API_ERROR);
            } else {
                task.markFailed(DynamicUploadTask.Error.NETWORK_ERROR);
            }
            return Result.failure(getInputData());
        }
        // Reached only if the loop ends without putOssToken reporting every type covered.
        task.markFailed(DynamicUploadTask.Error.UNKNOWN);
        return Result.failure(getInputData());
    }
}
