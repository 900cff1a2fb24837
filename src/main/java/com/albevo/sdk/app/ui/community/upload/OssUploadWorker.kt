/*
 * Uploads one file of an upload task to Alibaba OSS, using the token the task holds for the file's
 * group. In stage 2 it takes the next pending item from the task, reports progress while
 * uploading, and writes the object path into that item's remoteUrl. In other stages it uploads the
 * path held in the task's videoUpload under the "ugcImg" group and writes the object path to its
 * coverUrl. Each failure after the task lookup marks the task with an Error before returning
 * failure.
 */
package com.albevo.sdk.app.ui.community.upload

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.albevo.sdk.basic.utils.FileUtil2
import com.albevo.sdk.business.filecloud.OssCredentialProvider
import com.lanrenex.base.livemirror.LiveMirror
import com.lanrenex.toolkits.java.CollectionUtils
import java.util.Locale
import java.util.UUID

class OssUploadWorker(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {
    companion object {
        private const val TAG = "OssUploadWorker"
    }

    override fun doWork(): Result {
        val inputKey = inputData.getString("key")
        if (inputKey == null) {
            return Result.failure(inputData)
        }
        val task = DynamicUploadManager.INSTANCE[inputKey] ?: return Result.failure(inputData)
        if (CollectionUtils.isEmpty(task.sourceKeys)) {
            return Result.success(inputData)
        }
        task.state = DynamicUploadTask.State.UPLOADING_IMAGE_AUDIO
        val pendingUpload = task.takePendingItem()
        // In stage 2 an empty queue means nothing is left to upload, so the run counts as success.
        if (task.stage == 2 && pendingUpload == null) {
            return Result.success(inputData)
        }
        val video = task.videoUpload
        var group: String?
        var path: String?
        if (task.stage == 2) {
            group = pendingUpload?.group
            path = pendingUpload?.filePath
        } else {
            group = "ugcImg"
            path = video?.vodId
        }
        // Checked before the token, so a missing local file is reported as FILE_MISSED rather than
        // as a token problem.
        val file = FileUtil2.getExistingFile(path)
        if (file == null) {
            task.fail(DynamicUploadTask.Error.FILE_MISSED)
            return Result.failure(inputData)
        }
        // The token is looked up by the same group the file belongs to; no token for that group is
        // reported as OSS_TOKEN_EXPIRED.
        val token = task.getOssToken(group)
        if (token == null) {
            task.fail(DynamicUploadTask.Error.OSS_TOKEN_EXPIRED)
            return Result.failure(inputData)
        }
        // The extension is everything after the last dot, lowercased: "/sdcard/a/IMG_1.JPG" gives
        // "jpg". For a path with no dot, lastIndexOf returns -1, so the whole path is used.
        val name = path?.run { substring(lastIndexOf(".") + 1).lowercase(Locale.getDefault()) }
        val dir = token.dir
        // Object key is dir, then a 32-character dash-free UUID, then the extension, e.g.
        // "tag/3f2a...9c.jpg".
        val key = "${dir}/${UUID.randomUUID().toString().replace("-", "")}.${name}"
        // The stored URL is the object key with a leading slash, without host or bucket.
        val url = "/${key}"
        // A new client is built on every run from the token's temporary keys, security token and
        // expiration; the endpoint also comes from the token.
        val provider = OssCredentialProvider(
            token.accessKeyId,
            token.accessKeySecret,
            token.securityToken,
            token.expiration
        )
        val oss: OSS = OSSClient(applicationContext, token.endpoint, provider)
        val uploadRequest = PutObjectRequest(token.bucket, key, path)
        // The callback forwards the task, the pending item and the key so reportProgress can
        // update the right item.
        uploadRequest.progressCallback =
            OSSProgressCallback<PutObjectRequest?> { request, progress, max ->
                reportProgress(task, pendingUpload, inputKey, request, progress, max)
            }
        try {
            // putObject blocks until the upload ends, which suits doWork running off the main
            // thread; the remote path is recorded only after it returns without throwing.
            oss.putObject(uploadRequest)
            if (task.stage == 2) {
                pendingUpload?.remoteUrl = url
            } else {
                video?.also { it.coverUrl = url }
            }
        } catch (e: ClientException) {
            e.printStackTrace()
            task.fail(DynamicUploadTask.Error.NETWORK_ERROR)
            return Result.failure(inputData)
        } catch (e: ServiceException) {
            e.printStackTrace()
            task.fail(DynamicUploadTask.Error.UNKNOWN)
            return Result.failure(inputData)
        }
        return Result.success(inputData)
    }
}

/**
 * Only stage 2 shows per-item progress: the item's progress is updated, and a
 * "dynamicUploadTaskUpdated" event carrying the task key is posted through LiveMirror. Other
 * stages report nothing.
 */
private fun reportProgress(
    task: DynamicUploadTask,
    item: DynamicUploadTask.UploadItem?,
    key: String,
    request: PutObjectRequest?,
    progress: Long,
    max: Long
) {
    if (task.stage == 2) {
        item?.setProgress(progress, max)
        LiveMirror.getInstance().post("dynamicUploadTaskUpdated", key)
    }
}
