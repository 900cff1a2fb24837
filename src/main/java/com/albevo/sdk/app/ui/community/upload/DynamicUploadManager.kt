/*
 * Keeps community post upload tasks in one process-wide map keyed by taskId and starts a
 * WorkManager chain for each. Callers enqueue a DynamicUploadTask, then call uploadDynamic with
 * its id. The chain runs an OssTokenWorker, then one OssUploadWorker per item in parallel, then a
 * SaveUgcApiWorker. Every change in the chain's work info is rebroadcast through LiveMirror. Tasks
 * stay in the map until dequeue is called, so getDraft can still return one that is idle or
 * failed.
 */
package com.albevo.sdk.app.ui.community.upload

import androidx.lifecycle.LifecycleOwner
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.lanrenex.base.livemirror.LiveMirror
import com.lanrenex.toolkits.java.CollectionUtils

/**
 * 社区动态上传任务管理
 */
enum class DynamicUploadManager {
    /**
     * The single enum constant makes the task map one shared instance for the whole process.
     */
    INSTANCE;

    companion object {
        private const val TAG = "DynamicUploadManager"
    }

    private val dynamicUploadTaskMap = HashMap<String, DynamicUploadTask>()

    private fun put(key: String, dynamicUploadTask: DynamicUploadTask) {
        dynamicUploadTaskMap[key] = dynamicUploadTask
    }

    fun dequeue(dynamicUploadTask: DynamicUploadTask) {
        dynamicUploadTaskMap.remove(dynamicUploadTask.taskId)
    }

    fun enqueue(uploadTask: DynamicUploadTask) {
        put(uploadTask.taskId, uploadTask)
    }

    operator fun get(key: String): DynamicUploadTask? {
        return dynamicUploadTaskMap[key]
    }

    /**
     * Returns the first task that is IDLE or FAILED, or null if none is. When several match,
     * HashMap iteration order decides which one is returned.
     */
    fun getDraft(): DynamicUploadTask? {
        for (key in dynamicUploadTaskMap.keys) {
            val dynamicUploadTask = dynamicUploadTaskMap[key]
            if (dynamicUploadTask?.state == DynamicUploadTask.State.IDLE || dynamicUploadTask?.state == DynamicUploadTask.State.FAILED) {
                return dynamicUploadTask;
            }
        }
        return null;
    }

    fun uploadDynamic(taskId: String, lifecycleOwner: LifecycleOwner) {
        val dynamicUploadTask = get(taskId)
        // An unknown id does nothing and queues no work.
        if (dynamicUploadTask == null) return
        dynamicUploadTask.state = DynamicUploadTask.State.READY

        val data = Data.Builder()
            .putString(DynamicUploadTask.KEY, taskId)
            .build()

        // Builds exactly totalItemCount upload requests. For example, 3 items give 3
        // OssUploadWorker requests, and a count of 0 gives none.
        val totalItemCount = dynamicUploadTask.totalItemCount

        val uploadWorks = mutableListOf<OneTimeWorkRequest>()
        if (totalItemCount > 0) {
            var i  = 0
            do {
                uploadWorks.add(OneTimeWorkRequest.Builder(OssUploadWorker::class.java).build())
                i++
            } while (i  < totalItemCount)
        }

        // Only this first request receives the taskId as input data, under DynamicUploadTask.KEY.
        val getTokenWork = OneTimeWorkRequest.Builder(OssTokenWorker::class.java)
            .setInputData(data)
            .build()
        var workContinuation = WorkManager.getInstance()
            .beginWith(getTokenWork)

        // Passing a list to then runs the upload requests in parallel, and the next step waits for
        // all of them to finish.
        if (CollectionUtils.isNotEmpty(uploadWorks)) {
            workContinuation = workContinuation.then(uploadWorks)
        }

        val saveDraftWork = OneTimeWorkRequest.Builder(SaveUgcApiWorker::class.java)
            .build()
        // The save step always comes last, even when there are no items to upload.
        workContinuation = workContinuation.then(saveDraftWork)

       workContinuation
            .enqueue()

        // Each change in the chain's work infos posts the taskId on dynamicUploadTaskUpdated. As
        // with any LiveData observer, observation ends when lifecycleOwner is destroyed.
        workContinuation
            .getWorkInfosLiveData()
            .observe(lifecycleOwner) {
                LiveMirror.getInstance().post("dynamicUploadTaskUpdated", taskId)
            }
    }
}
