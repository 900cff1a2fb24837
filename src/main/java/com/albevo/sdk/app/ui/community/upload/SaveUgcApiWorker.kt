/*
 * Publishes the upload task's content through the session's dynamic data source and records the
 * outcome. Stage 1 publishes text only. Stage 2 publishes the text plus a JSON array describing
 * the uploaded images, built from each item's remoteUrl. After publishing, the task is set to
 * SUCCESS and a tracking event is sent. Failures mark the task with API_ERROR or NETWORK_ERROR.
 */
package com.albevo.sdk.app.ui.community.upload

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.albevo.sdk.app.R
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.basic.http.servers.config.BusinessException
import com.albevo.sdk.basic.utils.ViewUtils
import app.live.base.AppContext
import com.albevo.sdk.basic.utils.StringUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SaveUgcApiWorker(val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): Result {
        // save to api
        val inputKey = inputData.getString("key")
        if (inputKey == null) {
            return Result.failure(inputData)
        }
        val task = DynamicUploadManager.INSTANCE[inputKey] ?: return Result.failure(inputData)
        // SAVING is set before any network call, so observers see this step even if publishing
        // throws.
        task.state = DynamicUploadTask.State.SAVING
        try {
            when (task.stage) {
                1 -> {
                    AppContext.getInstance()
                        .session.dynamicDataSource.publishDynamicText(task.content)
                }

                2 -> {
                    val images = JSONArray()
                    // Only items in the "ugcImg" group go into the list. Each entry is
                    // {"url","width","height"}, with the size read from the local file, e.g.
                    // {"url":"/dir/abc.jpg","width":1080,"height":720}.
                    for (uploadingItem in task.getUploadingItems()) {
                        if (StringUtils.equals(uploadingItem.group, "ugcImg")) {
                            val json = JSONObject()
                            json.put("url", uploadingItem.remoteUrl)
                            val size = ViewUtils.getImageWidthHeight(uploadingItem.filePath)
                            json.put("width", size.first.toInt())
                            json.put("height", size.second.toInt())
                            images.put(json)
                        }
                    }
                    // The image array is passed as its JSON string, not as a structured value.
                    AppContext.getInstance()
                        .session.dynamicDataSource.publishDynamic(task.content, images.toString())
                }
            }
            // Stage 3 skips both publishing and this block, so its state stays SAVING and nothing
            // is tracked, though the worker still returns success.
            if (task.stage != 3) {
                task.state = DynamicUploadTask.State.SUCCESS
                val param = JSONObject()
                // The inner catch stops a JSONException in the tracking data from failing an
                // already published task; whatever was put before the error is still sent.
                try {
                    param.put("文字", task.content)
                    val images = JSONArray()
                    for (uploadingItem in task.getUploadingItems()) {
                        if (StringUtils.equals(uploadingItem.group, "ugcImg")) {
                            images.put(uploadingItem.remoteUrl)
                        }
                    }
                    // Tracking records the content, the image URLs as a JSON string, and a fixed
                    // result with code 0. This point is reached only after publishing returned
                    // without throwing.
                    param.put("图片", images.toString())
                    val resultJSON = JSONObject()
                    resultJSON.put("code", 0)
                    resultJSON.put("message", "成功")
                    param.put("结果", resultJSON.toString())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                TrackReporter.trackClickSimple(
                    context.getString(R.string.track_live_dynamic_edit_page_title),
                    context.getString(R.string.track_live_dynamic_edit_publish_result_event),
                    param.toString()
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception from publishing lands here, including JSON errors while building the
            // image list: BusinessException becomes API_ERROR and everything else NETWORK_ERROR.
            if (e is BusinessException) {
                task.fail(DynamicUploadTask.Error.API_ERROR)
            } else {
                task.fail(DynamicUploadTask.Error.NETWORK_ERROR)
            }
            return Result.failure(inputData)
        }
        return Result.success(inputData)
    }
}
