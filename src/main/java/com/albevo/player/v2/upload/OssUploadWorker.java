/*
 * Each instance of this worker runs in the parallel upload group and uploads one local file to an
 * OSS bucket using the task's token for that file's type. In list mode it takes the next pending
 * item; in video mode it uploads the single item's file as an image. The resulting object path is
 * written back to the item so the save step can send it.
 */
package com.albevo.player.v2.upload;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.albevo.player.filecloud.OssCredentialProvider;
import com.albevo.player.v2.business.publish.model.OssTokenInfo;
import com.albevo.player.v2.utils.FileUtil;
import com.albevo.player.v2.utils.LogUtils;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.UUID;

public class OssUploadWorker extends Worker {

    private static final String TAG = "OssUploadWorker";

    public OssUploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String id = getInputData().getString(DynamicUploadTask.KEY);
        DynamicUploadTask task = DynamicUploadManager.INSTANCE.get(id);
        // No types means no tokens were fetched and nothing is counted for upload.
        if (CollectionUtils.isEmpty(task.getTypes())) {
            return Result.success(getInputData());
        }
        task.setState(DynamicUploadTask.State.UPLOADING_IMAGE_AUDIO);

        DynamicUploadTask.UploadItem item;
        // takeNextItem is synchronized, so parallel workers each get a different item; in video
        // mode there are no pending items and this is null.
        item = task.takeNextItem();
        // A list worker that finds no item left ends with success and does nothing.
        if (task.getMode() == DynamicUploadTask.MODE_LIST && item == null) {
            return Result.success(getInputData());
        }

        String uploadFrom;
        String type;
        final DynamicUploadTask.SingleUploadItem singleItem = task.getSingleItem();
        if (task.getMode() == DynamicUploadTask.MODE_LIST) {
            type = item.getType();
            uploadFrom = item.getPath();
        } else {
            // In video mode the local file comes from the single item's cdnUrl and always uses the
            // image token.
            uploadFrom = singleItem.getCdnUrl();
            type = DynamicUploadTask.IMAGE_TYPE;
        }
        // A missing local file fails the task with FILE_MISSED before any token or client is used.
        if (FileUtil.getFile(uploadFrom) == null) {
            task.markFailed(DynamicUploadTask.Error.FILE_MISSED);
            return Result.failure(getInputData());
        }

        // Tokens are looked up by type; none for this type fails with OSS_TOKEN_EXPIRED.
        OssTokenInfo ossTokenInfo = task.getOssToken(type);
        if (ossTokenInfo == null) {
            task.markFailed(DynamicUploadTask.Error.OSS_TOKEN_EXPIRED);
            return Result.failure(getInputData());
        }

        // Lower-cased text after the last dot, e.g. "/sdcard/a.JPG" gives "jpg"; with no dot,
        // lastIndexOf gives -1 and the whole path is used.
        final String extension = uploadFrom.substring(uploadFrom.lastIndexOf(".") + 1).toLowerCase();
        // step1: generate oss节点 key
        String objectKey =
                ossTokenInfo.getDir() + "/" + UUID.randomUUID().toString().replaceAll("-", "") + "." + extension;

        // Only the object key with a leading slash is stored, not a full address.
        String cdnUrl = "/" + objectKey;

        // step2: init oss client
        OssCredentialProvider credentialProvider = new OssCredentialProvider(
                ossTokenInfo.getAccessKeyId(),
                ossTokenInfo.getAccessKeySecret(),
                ossTokenInfo.getSecurityToken(),
                ossTokenInfo.getExpiration()
        );
        // A new client per worker, built from the temporary credentials carried in the token.
        OSS oss = new OSSClient(getApplicationContext(), ossTokenInfo.getEndpoint(), credentialProvider);

        // step3: upload file
        PutObjectRequest put = new PutObjectRequest(ossTokenInfo.getBucket(), objectKey, uploadFrom);
        put.setProgressCallback((request, currentSize, totalSize) -> reportProgress(task, item, id, request, currentSize, totalSize));

        try {
            // putObject blocks this worker thread until the upload ends or throws.
            oss.putObject(put);
            // step4: remember the uploaded path
            if (task.getMode() == DynamicUploadTask.MODE_LIST) {
                item.setCdnUrl(cdnUrl);
            } else {
                singleItem.setPath(cdnUrl);
            }
            return Result.success(getInputData());
        } catch (ClientException e) {
            e.printStackTrace();
            task.markFailed(DynamicUploadTask.Error.NETWORK_ERROR);
            return Result.failure(getInputData());
        } catch (ServiceException e) {
            e.printStackTrace();
            task.markFailed(DynamicUploadTask.Error.UNKNOWN);
            return Result.failure(getInputData());
        }
    }

    /**
     * The percentage is used only for the log, e.g. 250 of 1000 bytes logs 25. Only list items
     * record their byte counts and post an update; in video mode the single item's progress is not
     * updated here.
     */
    private static void reportProgress(DynamicUploadTask task, DynamicUploadTask.UploadItem item, String id, PutObjectRequest request, long currentSize, long totalSize) {
        int progress = (int) (currentSize * 100.0f / totalSize);
        LogUtils.log(TAG, "doWork: progress: " + progress);
        if (task.getMode() == DynamicUploadTask.MODE_LIST) {
            item.updateProgress(currentSize, totalSize);
            LiveMirrorBus.get().post("dynamicUploadTaskUpdated", id);
        }
    }
}
