/*
 * Keeps a process-wide registry of upload tasks keyed by id and turns a registered task into one
 * chained WorkManager job. uploadDynamic marks the task READY and enqueues, in order: cover
 * extraction (video only), the OSS token fetch, a parallel group of upload workers, the save API
 * call and, for video, a VOD upload step. Each worker finds its task by looking the id up here, so
 * a task must be enqueued before uploadDynamic runs and must stay registered until the chain
 * finishes.
 */
package com.albevo.player.v2.upload;

import androidx.lifecycle.LifecycleOwner;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkContinuation;
import androidx.work.WorkManager;

import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum  DynamicUploadManager {

    INSTANCE;

    private static final String TAG = "DynamicUploadManager";

    /**
     * Entries are added by enqueue and removed only by dequeue; workers read them from their own
     * threads through get.
     */
    private Map<String, DynamicUploadTask> dynamicUploadTaskMap = new HashMap<>();

    public DynamicUploadTask get(String id) {
        return dynamicUploadTaskMap.get(id);
    }

    private void put(String id, DynamicUploadTask task) {
        dynamicUploadTaskMap.put(id, task);
    }

    public void uploadDynamic(String id, LifecycleOwner lifecycleOwner) {
        DynamicUploadTask task = get(id);
        // An unknown id schedules nothing and posts no update.
        if (task == null) {
            return;
        }
        task.setState(DynamicUploadTask.State.READY);

        // Only the first request of the chain gets this data; later workers still see the id
        // because each returns its input as its output, and WorkManager passes that output on as
        // the next step's input.
        Data data = new Data.Builder().putString(DynamicUploadTask.KEY, id).build();
        int uploadCount = task.getTotalCount();
        List<OneTimeWorkRequest> uploadOssWorkers = new ArrayList<>();
        // One upload request for each counted item; in video mode the count also includes the
        // video path, so a single video gives one upload worker.
        for (int i = 0; i < uploadCount; i++) {
            uploadOssWorkers.add(new OneTimeWorkRequest.Builder(OssUploadWorker.class).build());
        }
        // video mode extracts the cover before fetching the OSS tokens
        WorkContinuation continuation;
        if (task.getMode() == DynamicUploadTask.MODE_VIDEO) {
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ExtractVideoCoverWorker.class).setInputData(data).build();
            // Has no input data of its own and reads the id from the cover worker's output.
            OneTimeWorkRequest getOssToken = new OneTimeWorkRequest.Builder(OssTokenWorker.class).build();
            continuation = WorkManager.getInstance().beginWith(request)
                    .then(getOssToken);
        } else {
             OneTimeWorkRequest getOssToken = new OneTimeWorkRequest.Builder(OssTokenWorker.class).setInputData(data).build();
            continuation = WorkManager.getInstance().beginWith(getOssToken);
        }
        // A text-only task has a count of zero, so the chain goes straight from the token step to
        // the save step.
        if (CollectionUtils.isNotEmpty(uploadOssWorkers)) {
            continuation = continuation.then(uploadOssWorkers);
        }
        OneTimeWorkRequest saveApiWorker = new OneTimeWorkRequest.Builder(SaveUgcApiWorker.class).build();
        continuation = continuation.then(saveApiWorker);
        if (task.getMode() == DynamicUploadTask.MODE_VIDEO) {
            OneTimeWorkRequest uploadVod = new OneTimeWorkRequest.Builder(VodUploadWorker.class).build();
            continuation = continuation.then(uploadVod);
        }
        continuation.enqueue();
        // The observer is bound to lifecycleOwner, so posting stops once that owner is destroyed;
        // each change to any WorkInfo in the chain posts the task id again.
        continuation.getWorkInfosLiveData().observe(lifecycleOwner, workInfos -> LiveMirrorBus.get().post("dynamicUploadTaskUpdated", id));
    }

    public void enqueue(DynamicUploadTask dynamicUploadTask) {
        put(dynamicUploadTask.getId(), dynamicUploadTask);
    }

    public void dequeue(DynamicUploadTask task) {
        dynamicUploadTaskMap.remove(task.getId());
    }

    /**
     * Returns the first IDLE or FAILED task met, or null if there is none; HashMap order is
     * unspecified, so which candidate comes back is not defined when several exist.
     */
    public DynamicUploadTask getDraft() {
        DynamicUploadTask task;
        for (String id : dynamicUploadTaskMap.keySet()) {
            task = dynamicUploadTaskMap.get(id);
            if (task != null
                    && (task.getState() == DynamicUploadTask.State.IDLE
                    || task.getState() == DynamicUploadTask.State.FAILED)) {
                return task;
            }
        }
        return null;
    }
}
