/*
 * Holds the state of one community post upload. This covers the text, the image files grouped by
 * source key, the upload params for each group, the video part and the progress figures. Callers
 * take items with takePendingItem, which moves them from pendingItems to uploadingItems, and then
 * report byte progress on each item. addOssToken records params until every group has its own.
 * getProgress turns state and bytes into a 0 to 100 value using weights drawn at random for each
 * task. fail records an error, and retry puts all items back into pendingItems with progress
 * cleared.
 */
package com.albevo.sdk.app.ui.community.upload

import com.albevo.sdk.business.business.publish.model.UploadParams
import com.lanrenex.toolkits.java.CollectionUtils
import com.albevo.sdk.widgets.recycler.item.MultiData
import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList

class DynamicUploadTask(
    val content: String?,
    imageSources: Map<String, List<String>>,
) {
    companion object {
        const val UGC_IMG_TYPE = "ugcImg"

        const val TYPE_IMAGE = 1

        const val TYPE_AUDIO = 2

        const val TYPE_VIDEO = 3

        /**
         * Data key under which DynamicUploadManager passes the task id to the first worker.
         */
        const val KEY = "key"
    }

    class VideoUpload {
        var vodId: String? = null
        var filePath: String? = null
        var coverUrl: String? = null
        /**
         * The setters are private so both byte counts change together through setProgress.
         */
        var uploadedBytes: Long = 0
            private set
        var totalBytes: Long = 0
            private set

        fun setProgress(uploadedBytes: Long, totalBytes: Long) {
            this.uploadedBytes = uploadedBytes
            this.totalBytes = totalBytes
        }
    }

    class UploadItem {
        var filePath: String? = null
        var group: String? = null
        var remoteUrl: String? = null
        var uploadedBytes: Long = 0
        var totalBytes: Long = 0

        fun setProgress(uploadedBytes: Long, totalBytes: Long) {
            this.uploadedBytes = uploadedBytes
            this.totalBytes = totalBytes
        }
    }

    enum class Error {
        FILE_MISSED,
        OSS_TOKEN_EXPIRED,
        VOD_TOKEN_EXPIRED,
        API_ERROR,
        NETWORK_ERROR,
        UNKNOWN;
    }

    enum class State {
        IDLE,
        READY,
        GETTING_OSS_TOKEN,
        UPLOADING_IMAGE_AUDIO,
        SAVING,
        UPLOADING_VIDEO,
        SUCCESS,
        FAILED
    }

    val taskId: String
    /**
     * Upload params for each source group, filled by addOssToken and emptied by retry.
     */
    private val ossTokens = mutableMapOf<String?, UploadParams>()
    /**
     * Items not yet taken. CopyOnWriteArrayList lets a caller iterate while other threads add or
     * remove items.
     */
    val pendingItems = CopyOnWriteArrayList<UploadItem>()
    private val uploadingItems = CopyOnWriteArrayList<UploadItem>()
    val sourceKeys = mutableListOf<String>()
    var state: State = State.IDLE
    /**
     * Stays 1 when there are no image sources and becomes 2 in init when there are some. In the
     * SAVING state, getProgress treats 3 differently.
     */
    var stage = 1
    var uploadId: String? = null
    var totalItemCount = 0
    @get:Synchronized
    var videoUpload: VideoUpload? = null
    var error: Error? = null
        private set
    /** The saved post, where the save answer carries one; the list shows it under the upload row. */
    var saveResult: MultiData? = null
    private var retryCount = 0
    /**
     * tokenWeight and saveWeight are each drawn from 1 to 4, so uploadWeight falls between 92 and
     * 98 and the three add up to 100.
     */
    private val tokenWeight = Random().nextInt(4) + 1
    private val saveWeight = Random().nextInt(4) + 1
    private val uploadWeight = 100 - tokenWeight - saveWeight

    @Synchronized
    fun getOssToken(group: String?): UploadParams? {
        return ossTokens[group]
    }

    @Synchronized
    fun getUploadingItems(): CopyOnWriteArrayList<UploadItem> {
        return uploadingItems
    }

    fun getProgress(): Int {
        var progress = 0
        // IDLE and FAILED fall through to else and report 0.
        when (state) {
            State.READY -> {
                progress = 0
            }
            State.GETTING_OSS_TOKEN -> progress = tokenWeight
            State.SAVING -> {
                progress = tokenWeight
                // With tokenWeight 2 and uploadWeight 95, saving reports 97, except at stage 3
                // where it reports 2.
                if (stage != 3) progress += uploadWeight
            }
            State.UPLOADING_IMAGE_AUDIO, State.UPLOADING_VIDEO -> {
                var uploadedBytes = 0L
                var totalBytes = 0L
                for (uploadingItem in uploadingItems) {
                    uploadedBytes += uploadingItem.uploadedBytes
                    totalBytes += uploadingItem.totalBytes
                }
                videoUpload?.also {
                    uploadedBytes += it.uploadedBytes
                    totalBytes += it.totalBytes
                }
                // The byte sums are Long, so uploadWeight * uploadedBytes is computed as a Long
                // before dividing. With tokenWeight 2, uploadWeight 95 and 400 of 1000 bytes done,
                // this gives 2 + 38 = 40. Before any totals are known, only the token share is
                // reported.
                progress = if (totalBytes > 0) {
                    tokenWeight + (uploadWeight * uploadedBytes / totalBytes).toInt()
                } else {
                    tokenWeight
                }
            }
            State.SUCCESS -> {
                progress = 100
            }
            else -> {}
        }
        return progress
    }

    /**
     * Kotlin runs initializers in textual order, so this block must stay below pendingItems,
     * sourceKeys and totalItemCount, which it uses.
     */
    init {
        // The id is this instance's default toString: the class name followed by its hash code.
        taskId = toString()

        // Each path in each group becomes one UploadItem tagged with that group. For example, {a:
        // [x, y], b: [z]} gives three items, totalItemCount 3 and two source keys.
        if (CollectionUtils.isNotEmpty(imageSources)) {
            sourceKeys.addAll(imageSources.keys)
            for (imgSource in sourceKeys) {
                val items = imageSources[imgSource]
                items?.forEach {
                    val uploadItem = UploadItem().apply {
                        this.group = imgSource
                        this.filePath = it
                    }
                    pendingItems.add(uploadItem)
                    totalItemCount++
                }
            }

            stage = 2
        }
    }

    @Synchronized
    fun addOssToken(group: String?, ossTokenModel: UploadParams): Boolean {
        ossTokens[group] = ossTokenModel
        // Returns true once every source key has params. With groups a and b, the first call
        // returns false and the second returns true. Adding the same group again only overwrites
        // it and does not raise the count.
        return CollectionUtils.size(ossTokens) == CollectionUtils.size(sourceKeys)
    }

    @Synchronized
    fun takePendingItem(): UploadItem? {
        val uploadItem = if (CollectionUtils.isEmpty(pendingItems)) {
            null
        } else {
            pendingItems.removeAt(0)
        }
        if (uploadItem != null) {
            uploadingItems.add(uploadItem)
        }
        return uploadItem
    }

    fun retry(): Boolean {
        // retryCount starts at 0, so six retries succeed and the seventh call returns false
        // without changing the task.
        if (retryCount > 5) return false
        retryCount++
        error = null
        state = State.IDLE
        // Items that were in flight go back to the end of pendingItems. Every pending item then
        // loses its progress and remoteUrl, so each one is uploaded again.
        pendingItems.addAll(uploadingItems)
        uploadingItems.clear()
        for (pendingItem in pendingItems) {
            pendingItem.setProgress(0, 0)
            pendingItem.remoteUrl = null
        }
        videoUpload?.setProgress(0, 0)
        videoUpload?.coverUrl = null
        // With the params cleared, addOssToken counts groups from zero again.
        ossTokens.clear()
        return true
    }

    fun fail(error: Error?) {
        // FAILED tasks are among those that getDraft can return.
        state = State.FAILED
        this.error = error
    }
}
