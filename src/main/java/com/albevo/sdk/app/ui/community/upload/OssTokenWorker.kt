/*
 * WorkManager worker that fetches cloud-storage credentials for the upload task named by the "key"
 * input. It stores them on that task through addOssToken. When credentials cannot be obtained, it
 * marks the task failed with a reason.
 */
package com.albevo.sdk.app.ui.community.upload

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.albevo.sdk.basic.http.servers.config.BusinessException
import com.lanrenex.toolkits.java.CollectionUtils
import app.live.base.AppContext

class OssTokenWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    companion object {
        private const val TAG = "OssTokenWorker"
    }

    override fun doWork(): Result {
        val inputKey = inputData.getString("key")
        if (inputKey == null) {
            return Result.failure(inputData)
        }
        // Tasks are looked up in the DynamicUploadManager registry; a key with no registered task
        // fails without touching any task state.
        val task = DynamicUploadManager.INSTANCE[inputKey]
        if (task == null) {
            return Result.failure(inputData)
        }
        // No source groups means no credentials are needed, so the step succeeds without changing
        // the task's state.
        if (CollectionUtils.isEmpty(task.sourceKeys)) {
            return Result.success(inputData)
        }
        task.state = DynamicUploadTask.State.GETTING_OSS_TOKEN
        try {
            for (group in task.sourceKeys) {
                val body = AppContext.getInstance()
                    .session.cloudStorage.getCredential(group)
                // Success is returned at the first group for which addOssToken reports true, and
                // no later group is requested in that case.
                if (task.addOssToken(group, body)) {
                    return Result.success(inputData)
                }
            }
        } catch (e: Exception) {
            // BusinessException separates server-reported errors (API_ERROR) from every other
            // exception, which is reported as NETWORK_ERROR.
            if (e is BusinessException) {
                task.fail(DynamicUploadTask.Error.API_ERROR)
            } else {
                task.fail(DynamicUploadTask.Error.NETWORK_ERROR)
            }
            return Result.failure(inputData)
        }
        // Reached only when the loop ends without addOssToken ever returning true.
        task.fail(DynamicUploadTask.Error.UNKNOWN)
        return Result.failure(inputData)
    }
}
