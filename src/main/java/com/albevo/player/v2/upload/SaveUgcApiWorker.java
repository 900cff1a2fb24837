/*
 * Last step for list and text posts, and the step before the VOD upload for video: sends the
 * post's text and the uploaded file paths through the dynamic business, then stores the returned
 * detail and id on the task. The request built depends on the task's mode.
 */
package com.albevo.player.v2.upload;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.albevo.player.R;
import com.albevo.player.ffmpeg.FFmpegCmd;
import com.albevo.player.v2.business.dynamic.model.DynamicDetail;
import com.albevo.player.v2.framework.component.AppComponentHolder;
import com.albevo.player.v2.servers.config.BusinessException;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.sdk.basic.utils.AppContextHolder;
import com.albevo.sdk.basic.utils.ViewUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaveUgcApiWorker extends Worker {

    public SaveUgcApiWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String id = getInputData().getString(DynamicUploadTask.KEY);
        DynamicUploadTask task = DynamicUploadManager.INSTANCE.get(id);
        task.setState(DynamicUploadTask.State.SAVING);
        // step2: 调用接口，将视频文件地址存储
        try {
            DynamicDetail.DetailData detailData = null;
            switch (task.getMode()) {
                // A text-only post sends just content and title.
                case DynamicUploadTask.MODE_NONE:
                    detailData = AppComponentHolder.getInstance().getBusinessComponent().getDynamicBusiness().saveDynamic(task.getContent(), task.getTitle());
                    break;
                case DynamicUploadTask.MODE_LIST:
                    // Image items go into an array with cdn_url, width and height; every other
                    // type writes into one shared object, so when there are several non-image
                    // items only the last one's fields remain.
                    JSONArray fileJson = new JSONArray();
                    JSONObject videoJson = new JSONObject();
                    for (DynamicUploadTask.UploadItem item : task.getFinishedItems()) {
                        if (StringUtils.equals(item.getType(), DynamicUploadTask.IMAGE_TYPE)) {
                            JSONObject itemJson = new JSONObject();
                            itemJson.put("cdn_url", item.getCdnUrl());
                            Pair<Integer, Integer> pair = ViewUtils.getImageSize(item.getPath());
                            itemJson.put("width", (int) pair.first);
                            itemJson.put("height", (int) pair.second);
                            fileJson.put(itemJson);
                        } else {
                            String localPath = item.getPath();
                            String realPath = item.getCdnUrl();
                            File file = new File(item.getPath());
                            // Fails the chain when the local file of a non-image item no longer
                            // exists.
                            if (!file.exists()) {
                                return Result.failure(getInputData());
                            }
                            String fileType = localPath.substring(localPath.lastIndexOf(".") + 1).toLowerCase();
                            // Integer division, so whatever getVideoDuration returns is truncated,
                            // e.g. 95300 gives 95.
                            int duration = FFmpegCmd.getVideoDuration(localPath) / 1000;
                            videoJson.put("cdn_url", realPath);
                            videoJson.put("file_size", file.length());
                            videoJson.put("file_type", fileType);
                            videoJson.put("duration", duration);
                        }
                    }
                    // Both are sent as JSON strings; with no items of a kind they are "[]" and
                    // "{}".
                    detailData = AppComponentHolder.getInstance().getBusinessComponent().getDynamicBusiness().saveDynamic(task.getContent(), task.getTitle(), fileJson.toString(), videoJson.toString());
                    break;
                case DynamicUploadTask.MODE_VIDEO:
                    // Sends the single item's path, which OssUploadWorker filled with the uploaded
                    // object path.
                    detailData = AppComponentHolder.getInstance().getBusinessComponent().getDynamicBusiness().saveDynamic(task.getContent(), task.getTitle(), task.getSingleItem().getPath());
                    if (detailData.getVideo() != null) {
                        // The single item's type holds the local video path, which is copied onto
                        // the returned video.
                        detailData.getVideo().setLocalPath(task.getSingleItem().getType());
                    }
                    break;
                default:
                    break;
            }
            // The saved id and result are set only when the call returned a detail.
            if (detailData != null) {
                task.setSavedId(detailData.getId());
                task.setSaveResult(detailData);
            }
            // video mode still has the VOD upload step after saving
            if (task.getMode() != DynamicUploadTask.MODE_VIDEO) {
                task.setState(DynamicUploadTask.State.SUCCESS);
                // The success event is tracked only for modes that end here.
                TrackHelper.track(AppContextHolder.getContext().getString(R.string.track_element_dynamic_edit_success),
                        AppContextHolder.getContext().getString(R.string.track_page_dynamic_edit),
                        "");
            }
            return Result.success(getInputData());
        } catch (Exception e1) {
            e1.printStackTrace();
            // A BusinessException maps to API_ERROR; anything else, including a JSON error while
            // building the request, maps to NETWORK_ERROR.
            if (e1 instanceof BusinessException) {
                task.markFailed(DynamicUploadTask.Error.API_ERROR);
            } else {
                task.markFailed(DynamicUploadTask.Error.NETWORK_ERROR);
            }
            return Result.failure(getInputData());
        }
    }
}
